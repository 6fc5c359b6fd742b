import com.install4j.api.formcomponents.ComponentTuple;
import com.install4j.api.formcomponents.FormComponent;
import com.install4j.api.formcomponents.FormEnvironment;
import com.install4j.runtime.beans.formcomponents.CheckboxComponent;
import com.install4j.runtime.beans.formcomponents.FormEnvironmentImpl;
import com.install4j.runtime.installer.frontend.ComponentTupleImpl;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.util.Collections;

import javax.swing.JCheckBox;

/**
 * Does the installer's part for the two form scripts: it calls each through Script's public
 * evaluate, which hands the script the context, the form component and the extra arguments. No
 * installer runs here, so the context is null.
 */
public class I4jScriptsExample {

    public static void main(String[] args) throws Exception {
        CheckboxComponent component = new CheckboxComponent();
        JCheckBox checkBox = new JCheckBox("Check box of the form");
        FormEnvironment formEnvironment = new FormEnvironmentImpl(null, new FormComponent[]{component},
                new String[]{"checkbox"}, new String[0], new ComponentTuple[]{new ComponentTupleImpl(null, checkBox, null)},
                Collections.emptyList(), false);
        component.setFormEnvironment(formEnvironment);

        System.out.println("Script 6, on " + System.getProperty("os.name") + ": visible before = " + component.isVisible()
                + ", check box visible = " + checkBox.isVisible());
        new I4jScript_Internal_6().evaluate(null, component, new Object[]{formEnvironment, checkBox});
        System.out.println("Script 6: visible after = " + component.isVisible() + ", check box visible = " + checkBox.isVisible());

        new I4jScript_Internal_10().evaluate(null, component, new Object[]{formEnvironment});
        System.out.println("Script 10: clipboard = "
                + Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor));
        System.exit(0);
    }
}
