import org.junit.Test;

/** Job 1 on a screen under 170 px: the small images; its own JVM, as the emulator holds one MIDlet. */
public class SmallScreenTest
{
    @Test
    public void startOnASmallScreenLoadsTheSmallImages()
    {
        // A 128 x 160 px device gives 10 px cells, against 15 px on the default screen.
        SudokuJobsTest.assertImagesLoaded(new Phone("--resizableDevice", "128", "160"), 10);
    }
}
