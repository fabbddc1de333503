/*
 * Fluent holder for a name, a tag and an Fq callback, where each setter returns the same builder
 * so calls can be chained. Code in the same package reads the values back through the static
 * accessors; the tag stays null unless it is set.
 */
package app.provider;

import com.google.android.gms.internal.ads.Fq;

public final class RequestBuilder {
    private Fq callback;
    private String name;
    private String tag = null;

    /**
     * Package-private static readers, so only classes in app.provider can read the fields.
     */
    static Fq getCallback(RequestBuilder requestBuilder) {
        return requestBuilder.callback;
    }

    static String getName(RequestBuilder requestBuilder) {
        return requestBuilder.name;
    }

    static String getTag(RequestBuilder requestBuilder) {
        return requestBuilder.tag;
    }

    public final RequestBuilder setName(String str) {
        this.name = str;
        return this;
    }

    public final RequestBuilder setTag(String str) {
        this.tag = str;
        return this;
    }

    public final RequestBuilder setCallback(Fq callback) {
        this.callback = callback;
        return this;
    }
}
