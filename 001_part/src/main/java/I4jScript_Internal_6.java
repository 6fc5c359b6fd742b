/*
 * Hides the form component on every platform except Windows; evaluate casts four arguments for
 * eval, which uses only the form component.
 */
import com.install4j.api.Util;
import com.install4j.api.context.Context;
import com.install4j.api.formcomponents.FormComponent;
import com.install4j.api.formcomponents.FormEnvironment;
import com.install4j.runtime.installer.helper.Script;

import javax.swing.JCheckBox;

public class I4jScript_Internal_6 extends Script {
    private void eval(final Context context, final FormComponent formComponent, final FormEnvironment formEnvironment, final JCheckBox checkBox) throws Exception {
        // only show on Windows
        formComponent.setVisible(Util.isWindows());
    }
    protected Object evaluate(Object[] arguments) throws Exception {
        // The fourth argument must be a JCheckBox, or the cast throws before the visibility is
        // set.
        eval((Context) arguments[0], (FormComponent) arguments[1], (FormEnvironment) arguments[2], (JCheckBox) arguments[3]);
        return null;
    }
}
