/*
 * Calls the two form scripts directly with a null context and checks their visible effects: script
 * 6 on the visibility of the component and the check box, script 10 on the text of the system
 * clipboard.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.install4j.api.formcomponents.ComponentTuple;
import com.install4j.api.formcomponents.FormComponent;
import com.install4j.api.formcomponents.FormEnvironment;
import com.install4j.runtime.beans.formcomponents.CheckboxComponent;
import com.install4j.runtime.beans.formcomponents.FormEnvironmentImpl;
import com.install4j.runtime.installer.frontend.ComponentTupleImpl;

import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.util.Collections;

import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.Timer;

import org.junit.Test;

public class I4jScriptsTest {

    private final CheckboxComponent component = new CheckboxComponent();
    private final JCheckBox checkBox = new JCheckBox();
    /**
     * JUnit builds a new instance for each test, so each test gets its own component, check box
     * and environment; the environment names the component checkbox and wraps the check box in its
     * one tuple.
     */
    private final FormEnvironment formEnvironment = new FormEnvironmentImpl(null, new FormComponent[]{component},
            new String[]{"checkbox"}, new String[0], new ComponentTuple[]{new ComponentTupleImpl(null, checkBox, null)},
            Collections.emptyList(), false);

    @Test
    public void script6HidesTheComponentOffWindows() throws Exception {
        // Links the component to the environment before the first visibility check; the clipboard
        // test never makes this call.
        component.setFormEnvironment(formEnvironment);
        assertTrue(component.isVisible());

        new I4jScript_Internal_6().evaluate(null, component, new Object[]{formEnvironment, checkBox});

        assertFalse(component.isVisible());
        assertFalse(checkBox.isVisible());
    }

    @Test
    public void script10CopiesTheKeyToTheClipboard() throws Exception {
        Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
        // Seeds the clipboard with other text, so a value left from an earlier run cannot pass the
        // final assertion.
        clipboard.setContents(new StringSelection("before"), null);
        // Fires on the event thread every 200 ms and disposes any showing dialog, so a dialog
        // opened during evaluate cannot block the test.
        Timer closer = new Timer(200, e -> {
            for (Window window : Window.getWindows()) {
                if (window instanceof JDialog && window.isShowing()) {
                    window.dispose();
                }
            }
        });
        closer.start();

        new I4jScript_Internal_10().evaluate(null, component, new Object[]{formEnvironment});

        closer.stop();
        assertEquals("XXXX-XXXX-XXXX-XXXX", clipboard.getData(DataFlavor.stringFlavor));
    }
}
