package avp.fixity.assertj.swing.junit.extentions;

import org.assertj.swing.core.BasicRobot;
import org.assertj.swing.core.Robot;
import org.junit.After;
import org.junit.Before;

/**
 * Base of the GUI tests, shaped like AssertJ Swing's AssertJSwingJUnitTestCase: before each test a
 * robot is created for a new AWT hierarchy and onSetUp is called; after each test (and after the
 * subclasses' own @After methods, which JUnit runs first) the robot is cleaned up, which disposes
 * the windows opened during the test. Subclasses tear down in their own @After method.
 * FailOnThreadViolationRepaintManager is not installed: the program updates Swing from its scan
 * threads, which that manager turns into exceptions.
 */
public abstract class SwingJUnit {

    private Robot robot;

    @Before
    public final void setUp() throws Exception {
        robot = BasicRobot.robotWithNewAwtHierarchy();
        onSetUp();
    }

    /**
     * Called before each test, once the robot exists.
     */
    protected abstract void onSetUp() throws Exception;

    @After
    public final void tearDown() {
        if (robot != null) {
            robot.cleanUp();
            robot = null;
        }
    }

    protected final Robot robot() {
        return robot;
    }
}
