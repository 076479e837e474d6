/*
 * Checks the star slider UIs. First it checks that SliderTest's window holds seven sliders, five
 * of them drawn by ShapeSliderUI or its stroked subclass. Then, by counting pixels of one exact
 * colour in an off-screen paint, it checks that filled stars follow the value, the enabled state
 * and the primary colour.
 */
package library.gui.slider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Frame;
import java.awt.image.BufferedImage;

import javax.swing.JFrame;
import javax.swing.JSlider;

import org.junit.Test;

public class SliderTestTest {

    @Test
    public void mainShowsPlainShapeYellowAndStrokedSliders() throws Exception {
        SliderTest.main(new String[0]);
        JFrame frame = null;
        Frame[] frames = Frame.getFrames();
        for (int i = 0; i < frames.length; i++) {
            // The window is found by its title "Test".
            if ("Test".equals(frames[i].getTitle())) {
                frame = (JFrame) frames[i];
            }
        }
        java.awt.Container panel = (java.awt.Container) frame.getContentPane().getComponent(0);
        int sliders = 0, shapes = 0;
        for (int i = 0; i < panel.getComponentCount(); i++) {
            if (panel.getComponent(i) instanceof JSlider) {
                sliders++;
                // instanceof also counts sliders using StrokedShapeSliderUI.
                if (((JSlider) panel.getComponent(i)).getUI() instanceof ShapeSliderUI) {
                    shapes++;
                }
            }
        }
        assertEquals(7, sliders);
        assertEquals(5, shapes);
        frame.dispose();
    }

    @Test
    public void shapesUpToTheValueAreFilledInThePrimaryColour() {
        JRater rater = new JRater();
        rater.setValue(2);
        int two = count(rater, Color.RED);
        rater.setValue(5);
        int five = count(rater, Color.RED);
        assertTrue(two > 0);
        // Five filled stars against two should give about 5/2 the pixels, allowing a tenth of the
        // larger count for edge differences.
        assertEquals(five, two * 5 / 2, five / 10);

        rater.setEnabled(false);
        // A disabled slider fills in grey, so no pixel matches red.
        assertEquals(0, count(rater, Color.RED));

        JSlider yellow = new JSlider(0, 5, 5);
        ShapeSliderUI ui = new ShapeSliderUI();
        ui.setPrimaryColor(Color.YELLOW);
        yellow.setUI(ui);
        // A 0 to 5 slider at 5 is expected to fill as many pixels in yellow as the rater did in
        // red at 5.
        assertEquals(five, count(yellow, Color.YELLOW));

        JSlider stroked = new JSlider(0, 5, 5);
        stroked.setUI(new StrokedShapeSliderUI());
        assertTrue(count(stroked, Color.RED) > 0);
        stroked.setValue(0);
        // At value 0 no star is on, so every outline is light grey.
        assertEquals(0, count(stroked, Color.RED));
    }

    /**
     * Sizes the slider to 200 by 30 and installs its UI again so the track is laid out for that
     * size, paints into an image, and counts pixels exactly equal to the colour; antialiased edges
     * blend and don't match.
     */
    private static int count(JSlider slider, Color colour) {
        slider.setSize(200, 30);
        slider.doLayout();
        slider.getUI().installUI(slider);
        BufferedImage image = new BufferedImage(200, 30, BufferedImage.TYPE_INT_RGB);
        slider.paint(image.getGraphics());
        int n = 0;
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 30; y++) {
                if (image.getRGB(x, y) == colour.getRGB()) {
                    n++;
                }
            }
        }
        return n;
    }
}
