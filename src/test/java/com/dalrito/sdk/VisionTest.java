/*
 * Exercises the vision wrappers on synthetic greyscale images: object detection, face
 * serialization and templates, and network output. Each test builds images with the image helper
 * and runs a wrapper. It then compares results between images that differ in one way, such as
 * position or brightness. Several native objects are released twice to check that a second release
 * is accepted.
 */
package com.dalrito.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;

import com.dalrito.oca.BoundingBox;
import com.dalrito.oca.Detection;
import com.dalrito.oca.M;

import java.io.File;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VisionTest {
    /**
     * Side length of every test image in pixels; pixel (x, y) sits at index y * SIZE + x in the
     * flat array.
     */
    private static final int SIZE = 32;

    /** A dark SIZE x SIZE image with squares given as {x, y, side, grey}. */
    private static M image(int[]... squares) {
        // Java zero-fills the array, so every pixel outside the squares stays 0, which is black.
        byte[] px = new byte[SIZE * SIZE];
        for (int[] s : squares)
            for (int y = s[1]; y < s[1] + s[2]; y++)
                Arrays.fill(px, y * SIZE + s[0], y * SIZE + s[0] + s[2], (byte) s[3]);
        return new M(SIZE, SIZE, px);
    }

    @Test
    public void detectGivesTheBoxOfEachBrightRegion() {
        ObjectDetector detector = new ObjectDetector("/models/objects");
        M image = image(new int[] {2, 3, 5, 200}, new int[] {20, 10, 8, 250});
        Detection[] found = detector.detect(image);

        // Two separate squares give two detections, in the order asserted below. Each box is the
        // square's {x, y, side, side}, and the score equals its grey level, so 200 and 250 come
        // back unsigned.
        assertEquals(2, found.length);
        int[][] boxes = new int[2][];
        for (int i = 0; i < 2; i++) {
            BoundingBox b = found[i].getBox();
            boxes[i] = new int[] {b.getX(), b.getY(), b.getWidth(), b.getHeight(), found[i].getScore()};
        }
        assertArrayEquals(new int[] {2, 3, 5, 5, 200}, boxes[0]);
        assertArrayEquals(new int[] {20, 10, 8, 8, 250}, boxes[1]);

        // Releasing twice must not throw; after release the image's handle field reads 0.
        detector.release();
        detector.release();
        image.release();
        image.release();
        assertEquals(0, image.handle);
    }

    @Test
    public void faceBytesAndTemplateComeFromTheImage() throws Exception {
        M first = image(new int[] {4, 4, 12, 220});
        M moved = image(new int[] {10, 6, 12, 220});
        M brighter = image(new int[] {4, 4, 12, 250});
        DPlugin plugin = new DPlugin(new File("/plugins"));
        CParser config = new CParser(new JSONObject("{\"minFace\":4}"));
        JSONObject plugins = new JSONObject();

        // The face result from detectFace is fed back, with the same plugins object, to build the
        // template.
        FaceRes face = plugin.detectFace(first, config, plugins);
        byte[] bytes = face.toByteArray();
        byte[] template = plugin.createFaceTemplate(first, face, plugins);
        // Moving the square by (6, 2) changes the serialized face, so the bytes depend on
        // position.
        assertFalse(Arrays.equals(bytes, plugin.detectFace(moved, config, plugins).toByteArray()));
        FaceRes other = plugin.detectFace(brighter, config, plugins);
        // Only the grey level differs from first, yet both the face bytes and the template change.
        assertFalse(Arrays.equals(bytes, other.toByteArray()));
        assertFalse(Arrays.equals(template, plugin.createFaceTemplate(brighter, other, plugins)));
        face.release();
        face.release();
        plugin.release();
    }

    @Test
    public void detectFaceFailsWithoutFaceOrConfig() throws Exception {
        M empty = image();
        M face = image(new int[] {4, 4, 12, 220});
        DPlugin plugin = new DPlugin(new File("/plugins"));
        CParser config = new CParser(new JSONObject("{}"));
        // An all-black image has no face, and detectFace throws JniException rather than returning
        // a result; plugins may be null.
        assertThrows(JniException.class, () -> plugin.detectFace(empty, config, null));

        // With a live config the same call succeeds. Once config is released, twice without error,
        // the call throws, as does serializing a FaceRes made on handle 0.
        plugin.detectFace(face, config, null).release();
        config.release();
        config.release();
        assertThrows(JniException.class, () -> plugin.detectFace(face, config, null));
        assertThrows(JniException.class, () -> new FaceRes(0).toByteArray());
    }

    @Test
    public void runNetOutputDependsOnTheImage() {
        M topLeft = image(new int[] {0, 0, 16, 255});
        M bottomRight = image(new int[] {16, 16, 16, 255});
        DNet net = new DNet("{\"net\":\"small\"}");
        // A square in the opposite corner changes the output, while a second run on the same image
        // repeats it byte for byte.
        byte[] out = net.runNet(topLeft);
        assertFalse(Arrays.equals(out, net.runNet(bottomRight)));
        assertArrayEquals(out, net.runNet(topLeft));
        net.release();
        net.release();
    }
}
