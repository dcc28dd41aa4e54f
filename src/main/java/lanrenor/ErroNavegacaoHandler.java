/*
 * Finds the record that caused an inconsistency in the editing tree and shows it. destacarCampo
 * asks persistence for the record's ancestors, opens the tree at the first ancestor that remains
 * after filtering, then has the panel of the node just navigated to display the original record.
 * Record and persistence errors both go to the injected error handler. The collaborators are
 * injected fields, so the injector must build the handler before use.
 */
package lanrenor;

import br.gov.tordetra.vepxml.edicao.view.arvore.ArvoreEdicao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import com.google.inject.Inject;

import java.util.List;

import serpro.ppgd.infraestrutura.PlataformaPPGD;

/**
 * Abre o registro que gerou um erro. Para tanto, a árvore é percorrida para
 * abrir o nodo correspondente ao registro a ser exibido. Por fim, o próprio
 * registro é exibido.
 */
public class ErroNavegacaoHandler implements InconsistencyListener {

    @Inject
    protected Sessao gerenciadorSessao;

    @Inject
    protected DescritorEscrituracao descritor;

    @Inject
    protected IPersistencia persistencia;

    @Inject
    protected FabricaObjetosVep fabricaObjetos;

    @Inject
    protected ErrorHandler tratadorErro;

    @Override
    public void destacarCampo(final ArvoreEdicao arvore, final String idErro,
        final String mensagem,
        final MetadadosRegistro metadadosRegistro, final String idCampo,
        final Registro registro) {

        try {
            List<Registro> registrosAscendentes =
                this.persistencia.getRegistroDAO()
                    .buscarRegistrosAscendentes(registro);
            PainelRegistroFactory
                .removerRegistrosOcultos(registrosAscendentes);
            // With no ancestor left, the record itself serves as the root; otherwise element 0 of
            // the filtered list is used.
            Registro registroRaiz =
                registrosAscendentes.size() > 0 ? registrosAscendentes.get(0)
                    : registro;
            // The root's metadata id R01 becomes .*R01.*, the id wrapped in match-anything
            // patterns on both sides.
            String idRegistro =
                new StringBuilder(".*")
                    .append(registroRaiz.getMetadadosRegistro().getId())
                    .append(".*").toString();
            arvore.abrirArvoreNoRegistro(idRegistro, true);
            // This runs after the tree is opened, so the navigated panel is the one for the root's
            // node. It shows the error's own record, not the root, in the tree's current edit
            // mode.
            arvore.getNavegacaoArvoreListener().getPainelDoRegistroNavegado()
                .getPainelExibirRegistro().showRecord(registro, arvore.isModoEdicao());
        } catch (ExcecaoRegistro e) {
            this.tratadorErro.handleError(e);
        } catch (ExcecaoAcessoPersistencia e) {
            this.tratadorErro.handleError(e);
        }
    }

    protected void exibirPainel(final PainelExibicao painel) {
        PlataformaPPGD.getPlataforma().mudaPainelExibido(painel);
    }

    @Override
    public void mostrarInconsistencia(final Sessao sessao) {
    }

}
