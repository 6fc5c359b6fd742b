/*
 * Puts a fixed license key string on the system clipboard and then shows a dialog saying the key
 * was copied. The install4j runtime calls evaluate, which casts its three arguments and passes
 * them to eval; eval uses none of them.
 */
import com.install4j.api.context.Context;
import com.install4j.api.formcomponents.FormComponent;
import com.install4j.api.formcomponents.FormEnvironment;
import com.install4j.runtime.installer.helper.Script;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;

import javax.swing.JButton;
import javax.swing.JOptionPane;

public class I4jScript_Internal_10 extends Script {
    private void eval(final Context context, final FormComponent formComponent, final FormEnvironment formEnvironment) throws Exception {
        // The clipboard needs an owner object, and this one ignores the notice that another
        // program has replaced the clipboard contents.
        class EmptyClipboardOwner implements ClipboardOwner{
            public void lostOwnership(Clipboard aClipboard, Transferable aContents) {
            //do nothing
            }
        }
        String licenseKeyString = "XXXX-XXXX-XXXX-XXXX";
        StringSelection stringSelection = new StringSelection(licenseKeyString);
        Clipboard clip = Toolkit.getDefaultToolkit().getSystemClipboard();
        EmptyClipboardOwner emptyClipboardOwner = new EmptyClipboardOwner();
        clip.setContents(stringSelection, emptyClipboardOwner);
        // A new JButton that is never displayed acts only as the parent component for the modal
        // dialog.
        JOptionPane.showMessageDialog(new JButton(), "License key copied. Please exit the uninstaller and enter the key into DeepTrawl using help > Enter a license key.");
    }
    protected Object evaluate(Object[] arguments) throws Exception {
        // Each argument must have the cast type, or a ClassCastException is thrown before anything
        // is copied.
        eval((Context) arguments[0], (FormComponent) arguments[1], (FormEnvironment) arguments[2]);
        return null;
    }
}
