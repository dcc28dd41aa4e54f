/*
 * Key action that does nothing when fired and supplies no shortcut configuration, returning null.
 */
package lanrenor;

import java.awt.event.ActionEvent;

public class NoOpAction extends AcaoTeclaBase {

    @Override
    public void actionPerformed(final ActionEvent e) {
    }

    @Override
    public ConfiguracaoAcao getConfiguracaoTeclaAtalho() {
        return null;
    }
}
