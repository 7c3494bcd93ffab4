package no.landalix.rootsmap;

import static org.junit.Assert.assertTrue;

import app.chart.panel.ChartFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TreesTest {

    @Test
    public void addTreeFromLocalFileOpensChart() throws Exception {
        MainActivity activity = TestSupport.start();
        TestSupport.pickFile(activity, TestSupport.gedFile("family.ged"));
        TestSupport.waitFor(() -> TestSupport.top(activity) instanceof ChartFragment);
        System.out.println(TestSupport.texts(activity.getWindow().getDecorView()));
    }
}
