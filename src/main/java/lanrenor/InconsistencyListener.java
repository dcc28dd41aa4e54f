/*
 * Contract for showing a session's inconsistencies and for highlighting one field of a record in
 * the edit tree with an error id and message. The three constants are fixed string keys.
 */
package lanrenor;

import br.gov.tordetra.vepxml.edicao.view.arvore.ArvoreEdicao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;

/**
 * Observador para destacar um campo que tenha inconsistencias
 */
public interface InconsistencyListener {
    public static final String MSG_TIPO_INCONSISTENCIA = "MSG_TIPO_INCONSISTENCIA";

    public static final String HIGHLIGHT_FIELD_ID = "ID_CAMPO_DESTACAR";

    public static final String HIGHLIGHT_MSG = "MSG_CAMPO_DESTACAR";

    public void mostrarInconsistencia(Sessao sessao);

    public void destacarCampo(ArvoreEdicao arvore, String idErro, String mensagem, MetadadosRegistro metadadosRegistro, String idCampo, Registro registro);
}
