/*
 * Exercises the poetry picker, which fetches a JSON body off the main thread, shows its categories
 * in a grid, and on a category tap swaps the grid for that category's list of texts. Picking a
 * text finishes with RESULT_OK and leaves the choice and a text colour in static fields that the
 * font screen reads. Because loading is asynchronous, waitFor alternates fake-clock steps on the
 * main looper with short real sleeps until a condition holds. Static state is reset before each
 * test, and any ResponseCache installed by serve is removed afterwards so it cannot leak into
 * another test.
 */
package write.alltext.onphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.CacheRequest;
import java.net.CacheResponse;
import java.net.ResponseCache;
import java.net.SecureCacheResponse;
import java.net.URI;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.security.Principal;
import java.security.cert.Certificate;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The poetry picker as the editor opens it (request 8), with the content stand-in serving the JSON. */
@RunWith(RobolectricTestRunner.class)
public class MainPoetryActivityTest {

    /**
     * Set by open(); the list, label and tap helpers all read views from this instance.
     */
    private MainPoetry_Activity activity;

    @Before
    public void reset() {
        MainPoetry_Activity.selectedPoetry = null;
        // -16777216 is 0xff000000, so each test starts from opaque black and can tell whether the
        // picker wrote a colour.
        FontText_Activity.gradientStartColor = -16777216;
    }

    @After
    public void tearDown() {
        // ResponseCache.setDefault is JVM-wide, so leaving it set would change every later fetch.
        ResponseCache.setDefault(null);
    }

    private static void waitFor(BooleanSupplier condition) throws Exception {
        // At most 300 rounds, each advancing the looper clock 50 ms and sleeping 20 ms of real
        // time, roughly six seconds before the final assertion fails.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    private void open() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainPoetry_Activity.class);
        activity = Robolectric.buildActivity(MainPoetry_Activity.class, intent).setup().get();
        // The progress dialog closes once loading ends, whether it succeeded or failed, so both
        // paths can be asserted after this.
        waitFor(() -> !activity.mProgressDialog.isShowing());
    }

    private RecyclerView list(int id) {
        return activity.findViewById(id);
    }

    private String label(RecyclerView list, int position) throws Exception {
        // A view holder exists only after the RecyclerView has laid out that position, which may
        // need a few looper rounds.
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView
                .findViewById(R.id.poetry_label)).getText().toString();
    }

    private void tap(RecyclerView list, int position, int viewId) throws Exception {
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(viewId).performClick();
        // Draining the looper lets the click's posted work, such as swapping lists, finish before
        // assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void openSpring() throws Exception {
        open();
        RecyclerView grid = list(R.id.poetry_category_grid);
        // The body yields two categories, with moon in position 0 and spring in position 1.
        assertEquals(2, grid.getAdapter().getItemCount());
        assertEquals("moon", label(grid, 0));
        assertEquals("spring", label(grid, 1));
        // Tapping the spring cell must hide the grid, show the text list and put the category name
        // in the title.
        tap(grid, 1, R.id.poetry_cell);
        assertEquals(View.GONE, grid.getVisibility());
        assertEquals(View.VISIBLE, list(R.id.poetry_text_list).getVisibility());
        assertEquals("spring", ((TextView) activity.findViewById(R.id.poetry_title)).getText().toString());
    }

    @Test
    public void pickingATextReturnsIt() throws Exception {
        openSpring();
        RecyclerView texts = list(R.id.poetry_text_list);
        assertEquals(2, texts.getAdapter().getItemCount());
        assertEquals("春眠不觉晓，处处闻啼鸟。", label(texts, 0));
        tap(texts, 1, R.id.poetry_label);
        // Finishing may follow posted work, so the test waits for it rather than checking at once.
        waitFor(() -> activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("夜来风雨声，花落知多少。", MainPoetry_Activity.getSelectedPoetry());
        // No colour picked on this screen: the text gets the fixed red.
        assertEquals(0xffff000f, FontText_Activity.gradientStartColor);
    }

    @Test
    public void aPickedColourIsKeptForTheText() throws Exception {
        openSpring();
        // The colour button opens a dialog whose custom view's first child holds the swatches in a
        // row.
        activity.findViewById(R.id.poetry_color).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        ViewGroup swatches = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.custom)).getChildAt(0);
        View swatch = swatches.getChildAt(2);
        // The third swatch's background colour is read before the click, so the stored value can
        // be compared exactly.
        int color = ((ColorDrawable) swatch.getBackground()).getColor();
        swatch.performClick();
        assertFalse(picker.isShowing());
        tap(list(R.id.poetry_text_list), 0, R.id.poetry_label);
        waitFor(() -> activity.isFinishing());
        assertEquals(color, FontText_Activity.gradientStartColor);
    }

    @Test
    public void backGoesFromTheListToTheGridThenCancels() throws Exception {
        openSpring();
        // The screen's own back button only returns to the grid; the activity stays open.
        activity.findViewById(R.id.poetry_back).performClick();
        assertEquals(View.VISIBLE, list(R.id.poetry_category_grid).getVisibility());
        assertEquals(View.GONE, list(R.id.poetry_text_list).getVisibility());
        assertFalse(activity.isFinishing());

        // A leftover value is planted so the test proves that system back clears it to the empty
        // string.
        MainPoetry_Activity.selectedPoetry = "stale";
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertEquals("", MainPoetry_Activity.getSelectedPoetry());
    }

    /**
     * The URL is fixed in the code, so another body is served from an in-JVM ResponseCache, which
     * the JDK's HttpURLConnection consults before going to the network.
     */
    private static void serve(String body) {
        // Every request, for any URI and method, gets the same body; serve replaces whatever cache
        // an earlier call installed.
        ResponseCache.setDefault(new ResponseCache() {
            @Override
            public CacheResponse get(URI uri, String method, Map<String, List<String>> headers) {
                // Being a SecureCacheResponse it can also answer an HTTPS connection; all the
                // session details it must supply are null.
                return new SecureCacheResponse() {
                    @Override
                    public Map<String, List<String>> getHeaders() {
                        // In HttpURLConnection's header map the null key holds the status line, so
                        // this entry gives response code 200.
                        return Collections.singletonMap(null, Collections.singletonList("HTTP/1.1 200 OK"));
                    }

                    @Override
                    public InputStream getBody() {
                        // A new stream is built on each call, so repeated reads of the body all
                        // start from its first byte.
                        return new ByteArrayInputStream(body.getBytes(StandardCharsets.UTF_8));
                    }

                    @Override
                    public String getCipherSuite() {
                        return null;
                    }

                    @Override
                    public List<Certificate> getLocalCertificateChain() {
                        return null;
                    }

                    @Override
                    public List<Certificate> getServerCertificateChain() {
                        return null;
                    }

                    @Override
                    public Principal getPeerPrincipal() {
                        return null;
                    }

                    @Override
                    public Principal getLocalPrincipal() {
                        return null;
                    }
                };
            }

            @Override
            public CacheRequest put(URI uri, URLConnection connection) {
                // Returning null keeps connections from writing anything into this cache.
                return null;
            }
        });
    }

    @Test
    public void aBodyWithoutChineseFlavorShowsTheErrorAndOneNotJsonOnlyCloses() throws Exception {
        // Valid JSON without the expected top-level key must produce the load-error toast and
        // leave the grid without an adapter.
        serve("{\"otherFlavor\": {\"moon\": []}}");
        open();
        assertEquals(activity.getString(R.string.poetry_load_error), ShadowToast.getTextOfLatestToast());
        assertNull(list(R.id.poetry_category_grid).getAdapter());

        // Toasts are cleared so the next null check sees only what the second load shows.
        ShadowToast.reset();
        serve("<html>not json</html>");
        open();
        // A body that is not JSON closes the progress dialog without any toast and without filling
        // the grid.
        assertNull(ShadowToast.getTextOfLatestToast());
        assertNull(list(R.id.poetry_category_grid).getAdapter());
    }
}
