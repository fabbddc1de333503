#!/usr/bin/env bash
# Content server stand-in: Debian's Apache httpd (apache2-bin) serving stubs/content/www/<host>/
# as the app's URLs (mod_autoindex table listings, HTTPS for poetry.example).
#   bash stubs/content/server.sh start|stop
# Needs: apt-get install -y apache2-bin openssl (and a JDK's keytool). Listens on 127.0.0.1:80/443.
# State (content copy, conf, pid, logs, certificate, truststore.p12 with password changeit) lives in
# /tmp/writeall-content, readable by www-data. Tests reach it through the JVM flags in pom.xml
# (-Djdk.net.hosts.file=stubs/content/hosts, -Djavax.net.ssl.trustStore=.../truststore.p12).
# Sample content:
#   http://media.example/writeall/background/{city,nature}/  background categories, 2 PNGs each
#   http://media.example/stickers/{hearts,stars}/           sticker categories, 2 PNGs each
#   http://media.example/writeall/overlay/                  2 overlays
#   http://media.example/frames/black/                      2 frames
#   http://media.example/index.html                         an HTML page that is not a listing
#   http://api.example/fonts/                               2 fonts (DejaVu copies)
#   http://versions.example/writeall/write_app_versions.txt 3 lines
#   https://poetry.example/writeall/writeall.json           "chineseFlavor" categories: moon, spring
set -e
here=$(cd "$(dirname "$0")" && pwd)
state=/tmp/writeall-content
conf=$state/httpd.conf

running() {
    [ -f "$state/httpd.pid" ] && kill -0 "$(cat "$state/httpd.pid")" 2>/dev/null
}

case "$1" in
start)
    if running; then
        echo "content server already running"
        exit 0
    fi
    rm -rf "$state"
    mkdir -p "$state/run" "$state/logs"
    cp -r "$here/www" "$state/www"
    openssl req -x509 -newkey rsa:2048 -nodes -days 3650 -subj "/CN=poetry.example" \
        -addext "subjectAltName=DNS:poetry.example" \
        -keyout "$state/poetry.key" -out "$state/poetry.crt" 2>/dev/null
    keytool -importcert -noprompt -alias poetry.example -file "$state/poetry.crt" \
        -keystore "$state/truststore.p12" -storetype PKCS12 -storepass changeit >/dev/null 2>&1
    chmod -R a+rX "$state"
    cat > "$conf" <<EOF
ServerRoot /usr/lib/apache2
ServerName localhost
LoadModule mpm_event_module modules/mod_mpm_event.so
LoadModule authz_core_module modules/mod_authz_core.so
LoadModule mime_module modules/mod_mime.so
LoadModule dir_module modules/mod_dir.so
LoadModule autoindex_module modules/mod_autoindex.so
LoadModule socache_shmcb_module modules/mod_socache_shmcb.so
LoadModule ssl_module modules/mod_ssl.so
User www-data
Group www-data
DefaultRuntimeDir $state/run
PidFile $state/httpd.pid
ErrorLog $state/logs/error.log
LogLevel warn
TypesConfig /etc/mime.types
Listen 127.0.0.1:80
Listen 127.0.0.1:443
<Directory />
    Require all denied
</Directory>
<Directory $state/www>
    Require all granted
    Options +Indexes
    DirectoryIndex disabled
    IndexOptions FancyIndexing HTMLTable NameWidth=* DescriptionWidth=*
</Directory>
<VirtualHost 127.0.0.1:80>
    ServerName media.example
    DocumentRoot $state/www/media.example
</VirtualHost>
<VirtualHost 127.0.0.1:80>
    ServerName api.example
    DocumentRoot $state/www/api.example
</VirtualHost>
<VirtualHost 127.0.0.1:80>
    ServerName versions.example
    DocumentRoot $state/www/versions.example
</VirtualHost>
<VirtualHost 127.0.0.1:443>
    ServerName poetry.example
    DocumentRoot $state/www/poetry.example
    SSLEngine on
    SSLCertificateFile $state/poetry.crt
    SSLCertificateKeyFile $state/poetry.key
</VirtualHost>
EOF
    apache2 -d /usr/lib/apache2 -f "$conf" -k start
    for i in $(seq 50); do
        running && break
        sleep 0.1
    done
    running || { cat "$state/logs/error.log"; exit 1; }
    echo "content server started (state in $state)"
    ;;
stop)
    if running; then
        apache2 -d /usr/lib/apache2 -f "$conf" -k stop
        for i in $(seq 50); do
            running || break
            sleep 0.1
        done
    fi
    echo "content server stopped"
    ;;
*)
    echo "usage: $0 start|stop" >&2
    exit 2
    ;;
esac
