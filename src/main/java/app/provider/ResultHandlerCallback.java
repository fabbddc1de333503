/*
 * Adapts a bl0 callback to a dH listener: failures pass on only the throwable's message through
 * r1, and successes cast the value to Result and pass it on through q1.
 */
package app.provider;

import com.google.android.gms.internal.ads.bl0;
import com.google.android.gms.internal.ads.dH;

final class ResultHandlerCallback implements bl0 {
    final dH listener;

    ResultHandlerCallback(dH resultHandler) {
        this.listener = resultHandler;
    }

    @Override
    public final void a(Throwable throwable) {
        // Only the message is forwarded; the throwable and its stack are dropped, and getMessage
        // can return null.
        this.listener.r1(throwable.getMessage());
    }

    @Override
    public final void c(Object obj) {
        this.listener.q1((Result) obj);
    }
}
