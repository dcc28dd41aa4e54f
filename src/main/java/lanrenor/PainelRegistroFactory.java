/*
 * Static helpers that build record scroll panes and show them in windows, plus helpers that apply
 * metadata-declared behaviour to a record. A pane is built from the record's metadata, the record
 * descriptor and the object factory, has its members injected by the factory, and only then shows
 * a record. configurarJanela wraps the pane in a header panel, titles and sizes the window and
 * makes it visible. The remaining methods handle hidden records, compute display levels and
 * create, through the same factory, the mandatory-field modifiers, session writers, read observers
 * and edit listeners listed in a record's metadata.
 */
package lanrenor;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosGravadorSessao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosModificadorObrigatoriedade;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosObservadorLeituraRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosObservadorRegistroEdicaoVep;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;
import br.gov.tordetra.vepxml.nucleo.leitorescrituracao.observador.ObservadorLeituraRegistro;
import br.gov.tordetra.vepxml.validador.controles.ModificadorObrigatoriedade;

import java.awt.Dialog;
import java.awt.GridBagLayout;
import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.awt.event.WindowListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.JFrame;

import serpro.ppgd.infraestrutura.PlataformaPPGD;

public class PainelRegistroFactory {

	/**
	 * The record is shown only after the factory has injected the pane's members, so those members
	 * are in place when showRecord runs.
	 */
	public static RegistroScrollPane criarPainelRegistro(Registro registro,
			boolean isEdicao, FabricaObjetosVep fabricaObjetos,
			ModeloNavegacaoRegistro model, Map<String, String> propriedades) {



		RegistroScrollPane painelRegistro = new RegistroScrollPane(
				registro.getMetadadosRegistro(), isEdicao,
				fabricaObjetos.obterInstancia(DescritorEscrituracao.class),
				fabricaObjetos, model, propriedades);
		
		fabricaObjetos.injetarMembros(painelRegistro);
		painelRegistro.showRecord(registro, isEdicao);

		return painelRegistro;
	}

	/**
	 * Same construction as criarPainelRegistro but no record is shown; the caller must show one
	 * later.
	 */
	public static RegistroScrollPane criarPainelPorMetadados(
			MetadadosRegistro metadadosRegistro, boolean isEdicao,
			FabricaObjetosVep fabricaObjetos, ModeloNavegacaoRegistro model,
			Map<String, String> propriedades) {



		RegistroScrollPane painelRegistro = new RegistroScrollPane(metadadosRegistro, isEdicao,
				fabricaObjetos.obterInstancia(DescritorEscrituracao.class),
				fabricaObjetos, model, propriedades);
		
		fabricaObjetos.injetarMembros(painelRegistro);

		return painelRegistro;
	}

	public static void exibirEmDialogo(Registro registro, boolean isEdicao,
			FabricaObjetosVep fabricaObjetos, ModeloNavegacaoRegistro model,
			Map<String, String> propriedades) {

		// The owner is the active window if it is showing, otherwise the platform's main window,
		// so the dialog never hangs off a hidden window.
		Window dono = KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
		// Because the dialog is application modal, the setVisible(true) call in configurarJanela
		// blocks, and this method returns only after the dialog is closed.
		JDialog janela = new JDialog(dono != null && dono.isShowing() ? dono : PlataformaPPGD.getPlataforma().getJanelaPrincipal(),
				Dialog.ModalityType.APPLICATION_MODAL);

		PainelRegistroFactory.exibirEmJanela(registro, isEdicao,
				fabricaObjetos, model, propriedades, janela);
	}

	public static void exibirEmJanela(Registro registro, boolean isEdicao,
			FabricaObjetosVep fabricaObjetos, ModeloNavegacaoRegistro model,
			Map<String, String> propriedades, Window janela) {



		RegistroScrollPane painelRegistro = PainelRegistroFactory.criarPainelRegistro(
				registro, isEdicao, fabricaObjetos, model, propriedades);

		// A new close listener is created per window; configurarJanela injects it and ties it to
		// this pane.
		configurarJanela(registro.getMetadadosRegistro(), fabricaObjetos, janela, painelRegistro, new FecharJanelaListener());

	}

	/**
	 * Steps run in order: header panel, listener setup, content pane and title, pack, fixed size,
	 * centring, then display. Windows that are neither JFrame nor JDialog get no content pane or
	 * title.
	 */
	public static void configurarJanela(MetadadosRegistro metadadosRegistro,	FabricaObjetosVep fabricaObjetos, Window janela, RegistroScrollPane painelRegistro, WindowListener windowListenerFecharJanela) {

		PainelCabecalhoRegistro painelCabecalho = new PainelCabecalhoRegistro( metadadosRegistro, painelRegistro, fabricaObjetos);
		
		fabricaObjetos.injetarMembros(windowListenerFecharJanela);

		// Only a FecharJanelaListener is told which pane it belongs to; other listeners are just
		// injected and added.
		if ( windowListenerFecharJanela instanceof FecharJanelaListener )
			 ( (FecharJanelaListener) windowListenerFecharJanela).setPainelExibirRegistro(painelRegistro);

		if (janela instanceof JFrame) {
			((JFrame) janela).setContentPane(painelCabecalho);
			((JFrame) janela).setTitle(painelCabecalho.getPainelTitulo().getTitulo() + " - "	+ painelCabecalho.getPainelTitulo().getTituloFormatado());
		} else if (janela instanceof JDialog) {
			((JDialog) janela).setContentPane(painelCabecalho);
			// Dialog titles drop a leading four-character code from the formatted title. Example:
			// "1234 - Texto" splits into "1234 " (trimmed length 4), so substring(5) gives "-
			// Texto", hyphens are removed and the trim leaves "Texto". Every hyphen after the code
			// is removed too.
			String title = painelCabecalho.getPainelTitulo().getTitulo() + " - "	+ painelCabecalho.getPainelTitulo().getTituloFormatado();

			String textoAjuda = painelCabecalho.getPainelTitulo().getTituloFormatado();
			
			// If any step throws, for example on a null formatted title, the untrimmed title is
			// used instead.
			try {
				// Texto iniciado por um código de quatro caracteres: o código é omitido do título
				String[] titles = textoAjuda.split("-");
				if (titles[0].trim().length()==4)
					title = painelCabecalho.getPainelTitulo().getTitulo() + " - "	+ painelCabecalho.getPainelTitulo().getTituloFormatado().substring(5).replace("-","").trim();
				((JDialog) janela).setTitle(title);
			}
			catch (Exception e) {
				((JDialog) janela).setTitle(painelCabecalho.getPainelTitulo().getTitulo() + " - "	+ painelCabecalho.getPainelTitulo().getTituloFormatado());
			}
		}

		janela.addWindowListener(windowListenerFecharJanela);

        // pack lays out the components first, so the heights read by calcularAlturaJanela are
        // real; the packed width is then replaced.
        janela.pack();
		

		int alturaJanela = calcularAlturaJanela(painelRegistro.getPainel(), painelCabecalho);
		
		// Width is fixed at 950 px whatever pack computed; only the height depends on content.
		janela.setSize(950, alturaJanela);
		
		// Centres over the owner, or on the screen when there is none.
		janela.setLocationRelativeTo(janela.getParent());
		
		janela.setVisible(true);



	}
	
	/**
	 * Uses the first field's height plus 10 as a row unit and caps the panel at 17 rows. Example:
	 * a 20 px field gives a 30 px unit and a 510 px cap; a 700 px minimum layout becomes 510, and
	 * with a 40 px title and 35 px buttons the result is 510+40+35+100 = 685. The panel needs at
	 * least one field and a GridBagLayout, or get(0) or the cast throws.
	 */
	protected static int calcularAlturaJanela(EditPanel painelRegistro, PainelCabecalhoRegistro painelPai ) {
		
		int alturaCampo = painelRegistro.obterCamposPainel().get(0).getHeight() + 10;
		
		int alturaMinimaPainel = (int) ((GridBagLayout) painelRegistro.getLayout()).minimumLayoutSize(painelRegistro).getHeight();
		
		int alturaPainel = alturaMinimaPainel > ( 17 * alturaCampo ) ? (17 * alturaCampo) : alturaMinimaPainel;

		return alturaPainel + painelPai.getPainelTitulo().getHeight() + painelPai.getPainelBotoes().getHeight()  + 100;

	}
	
	/**
	 * Hidden records are collected first and removed in a second loop, because removing inside the
	 * for-each would throw ConcurrentModificationException.
	 */
	public static void removerRegistrosOcultos(List<Registro> registros) {
		List<Registro> registrosRemover = new ArrayList<Registro>();
		
		for (Registro registro : registros) {
			MetadadosRegistro metadado = registro.getMetadadosRegistro();
			if( metadado.getMetadadosEdicaoRegistro().isExibir() == false ) {
				registrosRemover.add(registro);
			}
		}
		
		for (Registro registro : registrosRemover) {
			registros.remove(registro);
		}
	}
	
	/**
	 * Subtracts one from the metadata level for each hidden ancestor; the record's own visibility
	 * is not counted. Example: level 3 under one hidden parent and a shown grandparent gives 2.
	 */
	public static int calcularNivel( MetadadosRegistro metadadosRegistro ){
		int nivelDoRegistro = metadadosRegistro.getNivel();
		while( metadadosRegistro.getMetadadosRegistroPai() != null ){
			metadadosRegistro = metadadosRegistro.getMetadadosRegistroPai();
			if( metadadosRegistro.getMetadadosEdicaoRegistro().isExibir() == false ){
				--nivelDoRegistro;
			}
		}
		return nivelDoRegistro;
	}
	
	/**
	 * Each call creates fresh modifiers from the metadata and runs them on the record in list
	 * order; the same pattern is used for session writers and read observers below.
	 */
	public static void aplicarModificadoresObrigatoriedade(Registro registro, FabricaObjetosVep fabricaObjetos) {
		List<MetadadosModificadorObrigatoriedade> listaMetadadosModificadorObrigatoriedade = registro.getMetadadosRegistro().getMetadadosModificadorObrigatoriedade();
		for (MetadadosModificadorObrigatoriedade metadadosModificadorObrigatoriedade : listaMetadadosModificadorObrigatoriedade) {
			ModificadorObrigatoriedade modificadorObrigatoriedade = (ModificadorObrigatoriedade) fabricaObjetos.criarObjeto(metadadosModificadorObrigatoriedade);
			modificadorObrigatoriedade.registroLido(registro);
		}
	}
	
	public static void aplicarGravadoresSessao(Registro registro, FabricaObjetosVep fabricaObjetos) {
		List<MetadadosGravadorSessao> listaMetadadosGravadorSessao = registro.getMetadadosRegistro().getMetadadosGravadorSessao();
		
		for (MetadadosGravadorSessao metadadosGravadorSessao : listaMetadadosGravadorSessao) {
			GravadorSessaoRegistro gravadorSessao = (GravadorSessaoRegistro) fabricaObjetos.criarObjeto(metadadosGravadorSessao);
			gravadorSessao.gravar(registro);
		}
	}
	
	public static void notificarObservadoresLeitura(Registro registro, FabricaObjetosVep fabricaObjetos) {
		List<MetadadosObservadorLeituraRegistro> listaMetadadosObservadorLeituraRegistro = registro.getMetadadosRegistro().getMetadadosObservadorLeituraRegistro();
		
		for (MetadadosObservadorLeituraRegistro metadadosObservadorLeituraRegistro : listaMetadadosObservadorLeituraRegistro) {
			ObservadorLeituraRegistro observadorLeituraRegistro = (ObservadorLeituraRegistro) fabricaObjetos.criarObjeto(metadadosObservadorLeituraRegistro);
			observadorLeituraRegistro.registroLido(registro);
		}
	}
	
	/**
	 * Never returns null: with no edit metadata or no observers declared, the list is empty. Each
	 * call creates new listener instances.
	 */
	public static List<RecordListener> criarObservadoresRegistro(Registro registro, FabricaObjetosVep fabricaObjetos) {
		MetadadosRegistro metadadosRegistro = registro.getMetadadosRegistro();
		List<RecordListener> observadoresRegistro = new ArrayList<RecordListener>();
		List<MetadadosObservadorRegistroEdicaoVep> observadores = metadadosRegistro.getMetadadosEdicaoRegistro() != null ? metadadosRegistro.getMetadadosEdicaoRegistro().getMetadadosObservadoresRegistroEdicao() : null;
		if (observadores != null) { 
			for (MetadadosObservadorRegistroEdicaoVep observador : observadores) {
				RecordListener observadorRegistro = (RecordListener) fabricaObjetos.criarObjeto(observador);
				observadoresRegistro.add(observadorRegistro);
			}
			
		}
		
		return observadoresRegistro;
	}
}
