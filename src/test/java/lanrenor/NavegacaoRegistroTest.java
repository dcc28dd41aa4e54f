package lanrenor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * A barra de navegação conduz um painel de registro sobre um ModeloNavegacaoRegistro, e o
 * AtualizadorRegistroListener grava o registro deixado quando alterado e válido (ou quando o
 * registro grava campos inválidos).
 */
public class NavegacaoRegistroTest {

	private RecordNavigationBar barra;

	private String estado(List<JButton> botoes) {
		String s = "";
		for (JButton b : botoes.subList(0, 4)) {
			s += b.isEnabled() ? "1" : "0";
		}
		return s + " " + barra.getIndexField().getText();
	}

	@Test(timeout = 60000)
	public void barraNavegaEAtualizadorGravaORegistroDeixado() throws Exception {
		final HospedeiroTeste h = new HospedeiroTeste("tres-participantes");
		final MetadadosRegistro m0150 = h.descritor.getMetadadosRegistro("0150");
		final Registro p1 = h.gravar("0150", 0, "COD_PART", "P1", "NOME", "Um");
		final Registro p2 = h.gravar("0150", 0, "COD_PART", "P2", "NOME", "Dois");
		h.gravar("0150", 0, "COD_PART", "P3", "NOME", "Tres");
		final List<String> visto = new ArrayList<String>();
		SwingUtilities.invokeAndWait(() -> {
			try {
				final ModeloNavegacaoRegistro modelo = new ModeloNavegacaoRegistro(h.sessao.getPersistence(), m0150, 0L, null);
				final RegistroScrollPane painel = PainelRegistroFactory.criarPainelRegistro(modelo.irParaPrimeiro(), true,
						h.sessao.getObjectFactory(), modelo, new HashMap<String, String>());
				AtualizadorRegistroListener atualizador = new AtualizadorRegistroListener(painel);
				h.sessao.getObjectFactory().injetarMembros(atualizador);
				painel.getPainel().getObservadoresRegistros().add(atualizador);
				// O papel de quem usa a barra: cada comando move o modelo e exibe o registro.
				barra = new RecordNavigationBar(true, new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						try {
							String c = e.getActionCommand();
							visto.add(c);
							painel.showRecord(c.equals(RecordNavigationBar.ACTION_NEXT) ? modelo.irParaProximo()
									: c.equals(RecordNavigationBar.ACTION_LAST) ? modelo.irParaUltimo()
									: c.equals(RecordNavigationBar.ACTION_FIRST) ? modelo.irParaPrimeiro()
									: c.equals(RecordNavigationBar.ACTION_PREVIOUS) ? modelo.irParaAnteriorNavegacao()
									: modelo.irParaIndice(barra.getCurrentIndex()), true);
							barra.setCurrentIndex(modelo.getPosicao());
						} catch (Exception x) {
							h.erros.add(x);
						}
					}
				});
				List<JButton> botoes = HospedeiroTeste.buscar(barra, JButton.class);
				barra.setTotalCount(modelo.getTotalRegistros());
				barra.setCurrentIndex(modelo.getPosicao());
				visto.add(estado(botoes));

				painel.getPainel().obterCampo("NOME").getInformacao().setConteudo("Um alterado");
				botoes.get(2).doClick();
				visto.add(estado(botoes) + " " + painel.getSelectedRecord().getCampo("COD_PART").getValor());
				botoes.get(3).doClick();
				visto.add(estado(botoes));
				barra.getIndexField().setText("2");
				barra.getIndexField().postActionEvent();
				visto.add(estado(botoes));
				botoes.get(1).doClick();
				visto.add(estado(botoes));

				// P1 sem o nome obrigatório: não é gravado ao sair dele...
				painel.getPainel().obterCampo("NOME").getInformacao().setConteudo("");
				botoes.get(2).doClick();
				// ... a menos que o registro grave campos inválidos.
				m0150.getMetadadosEdicaoRegistro().setGravarCampoInvalido(true);
				painel.getPainel().obterCampo("NOME").getInformacao().setConteudo("");
				painel.persistChanges();
			} catch (Exception x) {
				h.erros.add(x);
			}
		});
		SwingUtilities.invokeAndWait(() -> { });
		assertEquals("[]", h.erros.toString());
		assertEquals("[0011 1, proximo, 1111 2 P2, ultimo, 1100 3, indiceRegistro, 1111 2, anterior, 0011 1, proximo]",
				visto.toString());
		// P1 alterado e válido foi gravado na navegação; P1 sem nome, não; P2 sem nome, no fechamento.
		assertEquals("Um alterado", ler(h, p1).getCampo("NOME").getValor());
		assertNull(ler(h, p2).getCampo("NOME").getValor());
		h.fechar();
	}

	private static Registro ler(HospedeiroTeste h, Registro r) throws Exception {
		return h.sessao.getPersistence().getRegistroDAO().obterRegistro(r.getMetadadosRegistro(), r.getId());
	}
}
