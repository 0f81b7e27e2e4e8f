/*
 * Robolectric tests of the game framework, driven through a real activity. HostActivity starts on
 * a RecordingScreen that logs every lifecycle and input call into the activity's shared calls
 * list, so a test can compare the exact order of calls with an expected list. startHost builds and
 * sets up the activity, then fires the surface-created callback by hand so that frames can be
 * driven with onDrawFrame. Other tests cover touch queuing, point-in-rectangle checks, the
 * camera's screen-to-world mapping and a file storage round trip.
 */
package framework;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import geometry.Collision;
import geometry.Rect;
import gl.GLGameActivity;
import graphics.ViewCamera;
import impl.Screen;
import math.Vector2;

@RunWith(RobolectricTestRunner.class)
public class FrameworkTest {

    public static class HostActivity extends GLGameActivity {
        final List<String> calls = new ArrayList<String>();
        /**
         * getStartScreen sets this field, so a test can reach the start screen and hand it a next
         * screen.
         */
        RecordingScreen first;

        @Override
        public Screen getStartScreen() {
            return first = new RecordingScreen(this, "first");
        }
    }

    static class RecordingScreen extends Screen {
        final String name;
        Screen next;

        RecordingScreen(Game game, String name) {
            super(game);
            this.name = name;
        }

        /**
         * Because of the cast, a RecordingScreen works only under a HostActivity. Each entry is
         * the screen name, a dot, then the call.
         */
        void record(String call) {
            ((HostActivity) game).calls.add(name + "." + call);
        }

        @Override
        public void update(float deltaTime) {
            record("update");
            // Setting next makes the following update switch screens from inside update, which is
            // what the first test relies on.
            if (next != null) {
                game.setScreen(next);
            }
        }

        @Override
        public void draw(float deltaTime) {
            record("draw");
        }

        @Override
        public void onPause() {
            record("pause");
        }

        @Override
        public void onResume() {
            record("resume");
        }

        @Override
        public void onDestroy() {
            record("destroy");
        }

        @Override
        public void onTap() {
            record("back");
        }
    }

    HostActivity startHost() {
        HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
        // The test calls the renderer callback itself, with null arguments, before any
        // onDrawFrame.
        host.onSurfaceCreated(null, null);
        return host;
    }

    @Test
    public void aFrameUpdatesThenDrawsAndAScreenSetInUpdateDrawsThatFrame() {
        HostActivity host = startHost();
        host.onDrawFrame(null);
        host.first.next = new RecordingScreen(host, "second");
        host.onDrawFrame(null);
        // The expected list shows the switch order: the old screen is paused and then destroyed,
        // and the new one is resumed and updated within the same frame. That frame's draw then
        // goes to the new screen. Setup and surface creation record no resume for the start
        // screen.
        assertEquals(List.of("first.update", "first.draw", "first.update", "first.pause", "first.destroy",
                "second.resume", "second.update", "second.draw"), host.calls);
    }

    @Test
    public void backReachesTheCurrentScreen() {
        HostActivity host = startHost();
        host.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        host.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // A press is a down and then an up, yet only one back call is expected, so the screen's
        // onTap runs once per press.
        assertEquals(List.of("first.back"), host.calls);
    }

    @Test
    public void aTouchOnTheViewIsHandedOutOnce() {
        HostActivity host = startHost();
        View view = host.findViewById(android.R.id.content);
        long now = SystemClock.uptimeMillis();
        ((android.view.ViewGroup) view).getChildAt(0)
                .dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 30, 40, 0));
        List<Input.TouchEvent> events = host.getInput().getTouchEvents();
        assertEquals(1, events.size());
        assertEquals(Input.TouchEvent.TOUCH_DOWN, events.get(0).type);
        assertArrayEquals(new int[] { 30, 40 }, new int[] { events.get(0).x, events.get(0).y });
        assertTrue(host.getInput().getTouchEvents().isEmpty());
    }

    @Test
    public void pointInRectCountsEdgesAndNothingBeyond() {
        // The asserts treat Rect(1, 2, 3, 4) as x, y, width, height. The points (1,2) and (4,6)
        // are opposite corners and both count, while x = 4.01 lies past the right edge and y =
        // 1.99 lies below the bottom.
        Rect rect = new Rect(1, 2, 3, 4);
        assertTrue(Collision.contains(rect, new Vector2(1, 2)));
        assertTrue(Collision.contains(rect, 4, 6));
        assertFalse(Collision.contains(rect, 4.01f, 3));
        assertFalse(Collision.contains(rect, 2, 1.99f));
    }

    @Test
    public void cameraTurnsAScreenTouchIntoWorldUnits() {
        HostActivity host = startHost();
        int width = host.getGLGraphics().getWidth();
        int height = host.getGLGraphics().getHeight();
        ViewCamera camera = new ViewCamera(host.getGLGraphics(), 12, 8);
        Vector2 touch = new Vector2(width / 4f, height / 4f);
        // In a 12 by 8 view, a touch a quarter of the way across and a quarter of the way down
        // maps to x = 12/4 = 3 and y = 8 - 8/4 = 6. Screen y grows downward while world y grows
        // upward.
        camera.toWorld(touch);
        assertEquals(3f, touch.x, 0.001f);
        assertEquals(6f, touch.y, 0.001f);
    }

    @Test
    public void aWrittenFileReadsBack() throws Exception {
        FileStorage storage = startHost().getFileIO();
        try (OutputStream out = storage.writeFile("settings")) {
            out.write("best 42".getBytes());
        }
        try (InputStream in = storage.readFile("settings")) {
            assertEquals("best 42", new String(in.readAllBytes()));
        }
    }
}
