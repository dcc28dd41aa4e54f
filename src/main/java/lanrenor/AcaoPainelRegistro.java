/*
 * Swing action that is bound to a record panel and carries a shortcut-key configuration.
 */
package lanrenor;

import javax.swing.Action;

public interface AcaoPainelRegistro extends Action {
    public void setPainelExibirRegistro(RecordPanel painelExibir);

    public ConfiguracaoAcao getConfiguracaoTeclaAtalho();
}
