/*
 * Tests the multipart upload helpers against the local server, which answers each upload with what
 * it received: path, field name, file name and size. Each callback stores its result under its own
 * key, and the test polls until every key is present. Failures are stored as text, so a failed
 * upload still fills its key and the cast or value check then shows the cause.
 */
package com.calvedor.tool.net;

import android.app.Activity;
import android.graphics.Bitmap;

import com.calvedor.tool.LocalServerRule;
import com.calvedor.tool.model.FileResultBeanInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import static com.calvedor.tool.LocalServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HttpFileUtilTest {
    @Rule
    public LocalServerRule server = new LocalServerRule();

    /**
     * Written by the upload callbacks while the test thread polls it, hence a concurrent map.
     */
    private final Map<String, Object> results = new ConcurrentHashMap<>();

    private HttpFileUtil.HttpFileCallBack callBack(String key) {
        return new HttpFileUtil.HttpFileCallBack() {
            @Override
            public void onFailed(int errorCode, String errorInfo) {
                // Stored as "code info" so the failure is visible in the assertion that follows.
                results.put(key, errorCode + " " + errorInfo);
            }

            @Override
            public void onSuccess(FileResultBeanInfo resultPaths) {
                results.put(key, resultPaths);
            }
        };
    }

    @Test
    public void uploadsReachTheServerAndReturnWhatItReceived() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        File file = File.createTempFile("upload", ".txt");
        // "twelve bytes" is 12 characters, which is the size the server must report back.
        Files.write(file.toPath(), "twelve bytes".getBytes());

        // The same helper instance is used for every upload.
        HttpFileUtil.getInstance(activity).uploadFileMultipart(file.getPath(), callBack("file"));
        HttpFileUtil.getInstance(activity).uploadFileMultipartAddMall(file.getPath(), callBack("mall"));
        HttpFileUtil.getInstance(activity).uploadBitmapMultipart(
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), callBack("bitmap"));
        HttpFileUtil.getInstance(activity).uploadFilesMultipart(Arrays.asList(file.getPath(), file.getPath()),
                new HttpFileUtil.HttpFilesCallBack() {
                    @Override
                    public void onFailed(int errorCode, String errorInfo) {
                        results.put("files", errorInfo);
                    }

                    @Override
                    public void onSuccess(List<FileResultBeanInfo> resultPaths) {
                        results.put("files", resultPaths);
                    }
                });
        // Four keys: three single uploads plus the batch.
        assertTrue(waitFor(() -> results.size() == 4, 5000));

        FileResultBeanInfo single = (FileResultBeanInfo) results.get("file");
        // A plain upload lands at "/" under field "file", keeping the local file name.
        assertEquals("/", single.getPath());
        assertEquals("file", single.getName());
        assertEquals(file.getName(), single.getFileName());
        assertEquals(12, single.getSize());
        // The AddMall variant goes to "/mall".
        assertEquals("/mall", ((FileResultBeanInfo) results.get("mall")).getPath());
        FileResultBeanInfo bitmap = (FileResultBeanInfo) results.get("bitmap");
        // The bitmap is sent as "file.png" with some nonzero size.
        assertEquals("file.png", bitmap.getFileName());
        assertTrue(bitmap.getSize() > 0);
        // The same file listed twice gives two results.
        assertEquals(2, ((List<?>) results.get("files")).size());
    }

    /** A file gone before its upload fails it; with no callback the batch ends quietly. */
    @Test
    public void failedFilesUploadWithoutCallbackEndsQuietly() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A path the test never creates.
        String missing = new File("target/missing-upload.txt").getPath();
        // The batch fails with a null callback.
        HttpFileUtil.getInstance(activity).uploadFilesMultipart(Arrays.asList(missing), null);
        // A second upload serves as a marker: its callback shows the helper still works after the
        // quiet failure.
        HttpFileUtil.getInstance(activity).uploadFileMultipart(missing, callBack("after"));
        assertTrue(waitFor(() -> results.containsKey("after"), 5000));
        // Gives the batch's failure path a further 300 ms to run before the test ends.
        waitFor(() -> false, 300);
    }
}
