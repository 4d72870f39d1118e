/*
 * Robolectric test that an image helper returns null for a file that holds text rather than image
 * data.
 */
package net.galnoren.android.graphics;

import static org.junit.Assert.assertNull;

import java.io.File;
import java.io.FileWriter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * NATIVE graphics mode makes Robolectric decode bitmaps with real native code, so the failure
 * comes from actual decoding.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageUtilsTest {
    /**
     * JUnit creates a fresh folder for each test and deletes it afterwards, so the file never
     * outlives the test.
     */
    @Rule
    public TemporaryFolder _folder = new TemporaryFolder();

    @Test
    public void undecodableFileGivesNoStream() throws Exception {
        final File file = _folder.newFile("not-an-image.jpg");
        try (FileWriter writer = new FileWriter(file)) {
            writer.write("text, not an image");
        }
        // Whatever the other arguments, a file that cannot be decoded gives null rather than a
        // stream or an exception.
        assertNull(ImageUtils.getResizedAndRotatedImageInputStream(file.getPath(), 100, 100, 80));
    }
}
