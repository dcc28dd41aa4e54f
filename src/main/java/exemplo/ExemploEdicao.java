/*
 * Plays the host program for the editing library. It builds a small descriptor in code: block 0
 * has records 0000 and 0150, and block C has record C100 with child C170. It also registers the
 * rules in RegrasDocumento by class name and a data source that reads participants from 0150. main
 * opens an editing session over a folder, and seeds a participant pair, a document and one item
 * only when no C100 is found. On the Swing thread it then builds the record tree, the edit panel
 * and a compiled error report. Closing the window closes the session's data sources.
 */
package exemplo;

import br.gov.tordetra.vepxml.edicao.controller.abas.CriadorAbaPorRegistro;
import br.gov.tordetra.vepxml.edicao.view.arvore.ArvoreEdicao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.configurador.metadados.ConfiguracoesPersistenciaDataSource;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoOcorrencia;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosBloco;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosCriadorAbas;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosEdicaoCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosModificadorObrigatoriedade;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosObservadorCampoEdicaoVep;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosValorValido;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.mensagem.ProvedorMensagensVep;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.configuracao.ConfiguracaoConexaoPersistencia;
import br.gov.tordetra.vepxml.persistencia.datasource.DataSourcePersistenciaVep;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistroScrollable;

import java.awt.BorderLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;

import lanrenor.EdicaoFactory;
import lanrenor.EditPanel2;
import lanrenor.EditionTreeBuilder;
import lanrenor.ErroNavegacaoHandler;
import lanrenor.ErrorHandler;
import lanrenor.GerenciadorMensagens;
import lanrenor.HeaderDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.design.JRDesignBand;
import net.sf.jasperreports.engine.design.JRDesignExpression;
import net.sf.jasperreports.engine.design.JRDesignField;
import net.sf.jasperreports.engine.design.JRDesignHyperlinkParameter;
import net.sf.jasperreports.engine.design.JRDesignSection;
import net.sf.jasperreports.engine.design.JRDesignTextField;
import net.sf.jasperreports.engine.design.JasperDesign;
import net.sf.jasperreports.engine.type.HyperlinkTypeEnum;
import serpro.ppgd.infraestrutura.PlataformaPPGD;

/**
 * Exemplo que faz o papel do programa hospedeiro: monta um descritor pequeno, abre a sessão de
 * edição sobre um banco H2 numa pasta (argumento, padrão ./dados) e mostra a árvore de registros e o
 * painel de edição na janela principal da plataforma.
 */
public class ExemploEdicao {

	/**
	 * Tratador de erros do hospedeiro: mostra a mensagem ao usuário.
	 */
	public static class TratadorErros implements ErrorHandler {
		/**
		 * The stack trace goes to standard error. The user sees only the message. String.valueOf
		 * turns a null message into the text "null", so the dialog never receives a null.
		 */
		public void handleError(Throwable erro) {
			erro.printStackTrace();
			GerenciadorMensagens.getInstancia().exibirErro(String.valueOf(erro.getMessage()));
		}
	}

	/**
	 * Descritor do exemplo: bloco 0 (abertura, participantes) e bloco C (documentos e seus itens).
	 */
	public static DescritorEscrituracao criarDescritor() {
		DescritorEscrituracao descritor = new DescritorEscrituracao();
		// The provider is kept in a local variable because the C100 messages are added to it
		// further down, after it is already attached to the configurator.
		ProvedorMensagensVep mensagens = new ProvedorMensagensVep();
		descritor.getConfigurador().setProvedorDeMensagens(mensagens);

		MetadadosBloco bloco0 = new MetadadosBloco("0", "Bloco 0 - Abertura");
		descritor.adicionarBloco(bloco0);
		MetadadosRegistro r0000 = registro("0000", "Abertura do arquivo");
		r0000.setTipoOcorrencia(EnumTipoOcorrencia.UM_POR_ARQUIVO);
		bloco0.adicionarRegistro(r0000);
		// The campo helper adds each field to its record as it is created. The last argument is
		// passed to the field's edit metadata as the row, with column 0, so the rows give each
		// record's fields their order.
		MetadadosCampo cnpj = campo(r0000, "CNPJ", "CNPJ", EnumTipoCampo.CARACTER, 14, "1", 0);
		cnpj.setTamanhoFixo(true);
		campo(r0000, "NOME", "Nome empresarial", EnumTipoCampo.CARACTER, 60, "1", 1);
		campo(r0000, "DT_INI", "Data inicial", EnumTipoCampo.DATA, 8, "7", 2);

		MetadadosRegistro r0150 = registro("0150", "Participantes");
		bloco0.adicionarRegistro(r0150);
		// Key fields here are COD_PART in 0150 and NUM_DOC in C100. The data source registered at
		// the end shows 0150 entries by this code.
		campo(r0150, "COD_PART", "Código", EnumTipoCampo.CARACTER, 10, "1", 0).setChave(true);
		campo(r0150, "NOME", "Nome", EnumTipoCampo.CARACTER, 60, "1", 1)
				.setObrigatoriedade(EnumTipoObrigatoriedadeCampo.OBRIGATORIO);

		MetadadosBloco blocoC = new MetadadosBloco("C", "Bloco C - Documentos");
		descritor.adicionarBloco(blocoC);
		MetadadosRegistro c100 = registro("C100", "Documentos");
		blocoC.adicionarRegistro(c100);
		MetadadosCampo numero = campo(c100, "NUM_DOC", "Número", EnumTipoCampo.CARACTER, 9, "1", 0);
		numero.setChave(true);
		// Extra settings are stored as key and value strings. This one reaches NUM_DOC only
		// through that generic list.
		numero.adicionarOutro("obrigatorioimportacao", "true");
		MetadadosCampo situacao = campo(c100, "COD_SIT", "Situação", EnumTipoCampo.CARACTER, 2, "9", 1);
		situacao.getMetadadosValorValido().adicionarValor("00", "Regular");
		situacao.getMetadadosValorValido().adicionarValor("02", "Cancelado");
		// Componente 9 (coleção): a sessão o monta com o botão "..." de pesquisa no cadastro
		// (JEditColecaoTabularComBotaoPesquisar), que aparece quando as opções vêm de registros (0150).
		MetadadosCampo participante = campo(c100, "COD_PART", "Participante", EnumTipoCampo.CARACTER, 10, "9", 2);
		// The valid values of COD_PART come from the data source named "dsParticipantes". That
		// name must match the one given to ConfiguracoesPersistenciaDataSource below, which lists
		// 0150 records by COD_PART and NOME.
		participante.setMetadadosValorValido(new MetadadosValorValido("dsParticipantes"));
		campo(c100, "DT_DOC", "Data", EnumTipoCampo.DATA, 8, "7", 3);
		MetadadosCampo valor = campo(c100, "VL_DOC", "Valor", EnumTipoCampo.NUMERICO, 18, "6", 4);
		valor.setCasasDecimais(2);
		// Rules are referenced by class name, so RegrasDocumento.ValidadorValor must stay a public
		// nested class that can be created from that name. VALIDADOR_CAMPO ties it to this one
		// field.
		valor.adicionarValidador(new MetadadosValidador(RegrasDocumento.ValidadorValor.class.getName(), EnumTipoValidador.VALIDADOR_CAMPO));
		// The message ids must equal the identifiers that ValidadorValor returns. The {0} in the
		// text is filled with the parameter that the validator passes, which is the raw field
		// value.
		mensagens.adicionarMensagem("VALOR_NEGATIVO", "O valor {0} não pode ser negativo.");
		mensagens.adicionarMensagem("VALOR_ZERO", "Documento com valor zero.");
		// This is a record-level rule run after the record is read. DT_DOC is set as the field for
		// the message, and VL_DOC is listed as the other field involved, matching the two fields
		// that ValidadorData reads.
		MetadadosValidador validadorData = new MetadadosValidador(RegrasDocumento.ValidadorData.class.getName(), EnumTipoValidador.VALIDADOR_APOS_LEITURA_REGISTRO);
		validadorData.setCampoMsg("DT_DOC");
		validadorData.setOutrosCamposEnvolvidosValidacao("VL_DOC");
		c100.adicionarValidador(validadorData);
		mensagens.adicionarMensagem("DOCUMENTO_SEM_DATA", "Documento com valor deve ter data.");
		// The modifier and the observer both key on COD_SIT. The modifier changes how required
		// COD_PART and VL_DOC are on each read. The observer is given COD_SIT and VL_DOC and
		// clears VL_DOC in the editor when the situation becomes 02.
		c100.adicionarModificadorObrigatoriedade(new MetadadosModificadorObrigatoriedade(RegrasDocumento.ModificadorSituacao.class.getName()));
		c100.getMetadadosEdicaoRegistro().adicionarObservadorCampoEdicao(
				new MetadadosObservadorCampoEdicaoVep(RegrasDocumento.ObservadorSituacao.class.getName(), "COD_SIT", "VL_DOC"));

		MetadadosRegistro c170 = registro("C170", "Itens do documento");
		// C170 is registered as a child of C100 rather than added to a block. For that reason the
		// seeded item in main is written with the document's id as its parent.
		c100.adicionarRegistroFilho(c170);
		campo(c170, "NUM_ITEM", "Item", EnumTipoCampo.NUMERICO, 3, "2", 0);
		campo(c170, "DESCR", "Descrição", EnumTipoCampo.CARACTER, 60, "1", 1);
		campo(c170, "QTD", "Quantidade", EnumTipoCampo.NUMERICO, 18, "4", 2).setCasasDecimais(3);
		campo(c170, "ALIQ", "Alíquota", EnumTipoCampo.NUMERICO, 6, "5", 3).setCasasDecimais(2);

		// The data source class is given by name, and its parameters pick the record (0150), the
		// code field (COD_PART) and the description field (NOME).
		ConfiguracoesPersistenciaDataSource ds =
			new ConfiguracoesPersistenciaDataSource("dsParticipantes", DataSourcePersistenciaVep.class.getName());
		ds.adicionarParametro(DataSourcePersistenciaVep.PARAMETRO_REGISTRO, "0150");
		ds.adicionarParametro(DataSourcePersistenciaVep.PARAMETRO_CAMPO_CODIGO, "COD_PART");
		ds.adicionarParametro(DataSourcePersistenciaVep.PARAMETRO_CAMPO_DESCRICAO, "NOME");
		descritor.getConfigurador().getConfiguracoesPersistencia().getConfiguracoesDataSources().adicionarDataSource(ds);
		return descritor;
	}

	/**
	 * Every record built through this helper gets CriadorAbaPorRegistro as its tab creator.
	 */
	private static MetadadosRegistro registro(String id, String rotulo) {
		MetadadosRegistro registro = new MetadadosRegistro(id, rotulo);
		registro.getMetadadosEdicaoRegistro().setMetadadosCriadorAbas(
				new MetadadosCriadorAbas(CriadorAbaPorRegistro.class.getName()));
		return registro;
	}

	private static MetadadosCampo campo(MetadadosRegistro registro, String id, String rotulo, EnumTipoCampo tipo,
			int tamanho, String componente, int linha) {
		MetadadosCampo campo = new MetadadosCampo(id, rotulo, tipo, tamanho);
		campo.setMetadadosEdicao(new MetadadosEdicaoCampo(componente, 0, linha));
		registro.adicionarCampo(campo);
		return campo;
	}

	/**
	 * Grava um registro com os valores dados (pares campo, valor) e devolve-o.
	 */
	public static Registro gravar(IPersistencia persistencia, MetadadosRegistro meta, long idPai, String... valores)
			throws ExcecaoAcessoPersistencia {
		// The values come in pairs of field id and value. For example, ("COD_PART", "P1", "NOME",
		// "X") sets COD_PART at i=0 and NOME at i=2, then stops at i=4. An odd count makes
		// valores[i + 1] throw ArrayIndexOutOfBoundsException.
		Registro registro = new Registro(idPai, meta);
		for (int i = 0; i < valores.length; i += 2) {
			registro.getCampo(valores[i]).setValor(valores[i + 1]);
		}
		// An iterator is opened over the children of idPai of this record type only to insert the
		// record. It is closed right after the insert.
		IIteradorRegistroScrollable iterador = persistencia.getRegistroDAO().criarIteradorPorPai(meta, idPai, null, 10);
		iterador.incluir(registro);
		iterador.fechar();
		return registro;
	}

	/**
	 * Relatório de erros: uma linha por erro, com o link para o registro e o campo.
	 */
	public static JasperReport criarRelatorio() throws JRException {
		JasperDesign desenho = new JasperDesign();
		desenho.setName("erros");
		// The page is 595 wide with margins of 20 on each side, so the column and the text field
		// are 595 − 40 = 555.
		desenho.setPageWidth(595);
		desenho.setColumnWidth(555);
		desenho.setLeftMargin(20);
		desenho.setRightMargin(20);
		// These names must equal the keys that linha puts in each row map. All of them are
		// declared as String, which is why linha stores the id as text.
		String[] nomes = {"REGISTRO", "ID_REGISTRO_PERSISTENCIA", "ID_CAMPO", "ID_ERRO", "MENSAGEM", "TIPO"};
		for (String nome : nomes) {
			JRDesignField campo = new JRDesignField();
			campo.setName(nome);
			campo.setValueClass(String.class);
			desenho.addField(campo);
		}
		JRDesignTextField texto = new JRDesignTextField();
		texto.setWidth(555);
		texto.setHeight(16);
		// For the first data row this prints "C100 VL_DOC: Valor acima do esperado".
		texto.setExpression(new JRDesignExpression("$F{REGISTRO} + \" \" + $F{ID_CAMPO} + \": \" + $F{MENSAGEM}"));
		// A REFERENCE link whose reference is the record id. Each of the six fields is then
		// attached as a link parameter, so a click carries the record, persistence id, field,
		// error id, message and type.
		texto.setHyperlinkType(HyperlinkTypeEnum.REFERENCE);
		texto.setHyperlinkReferenceExpression(new JRDesignExpression("$F{REGISTRO}"));
		for (String nome : nomes) {
			JRDesignHyperlinkParameter parametro = new JRDesignHyperlinkParameter();
			parametro.setName(nome);
			parametro.setValueExpression(new JRDesignExpression("$F{" + nome + "}"));
			texto.addHyperlinkParameter(parametro);
		}
		JRDesignBand banda = new JRDesignBand();
		banda.setHeight(16);
		banda.addElement(texto);
		((JRDesignSection) desenho.getDetailSection()).addBand(banda);
		// The design is compiled at run time. Any error in the expressions above surfaces here as
		// a JRException.
		return JasperCompileManager.compileReport(desenho);
	}

	/**
	 * Linhas do relatório: erros apontando para os registros gravados (e um para um registro
	 * que não existe).
	 */
	public static HeaderDataSource criarDadosRelatorio(long idDocumento) {
		// Three rows. Two point at the seeded document. The third uses id 99999, which is never
		// written, so it points at a record that does not exist.
		List<Map<String, Object>> linhas = new ArrayList<Map<String, Object>>();
		linhas.add(linha("C100", idDocumento, "VL_DOC", "Valor acima do esperado", "A"));
		linhas.add(linha("C100", idDocumento, "NUM_DOC", "Número inválido", "E"));
		linhas.add(linha("C100", 99999, "NUM_DOC", "Documento excluído", "E"));
		return new HeaderDataSource(linhas);
	}

	private static Map<String, Object> linha(String registro, long id, String campo, String mensagem, String tipo) {
		Map<String, Object> linha = new LinkedHashMap<String, Object>();
		linha.put("REGISTRO", registro);
		linha.put("ID_REGISTRO_PERSISTENCIA", String.valueOf(id));
		linha.put("ID_CAMPO", campo);
		// The error id is derived from the field, for example "ERRO_" + "NUM_DOC" gives
		// "ERRO_NUM_DOC".
		linha.put("ID_ERRO", "ERRO_" + campo);
		linha.put("MENSAGEM", mensagem);
		linha.put("TIPO", tipo);
		return linha;
	}

	/**
	 * Põe na janela principal da plataforma a árvore de registros e, ao lado, o painel de edição com
	 * o relatório de erros; devolve a árvore, que navega para o painel.
	 */
	public static ArvoreEdicao montarJanela(JFrame janela, EditionTreeBuilder sessao, DescritorEscrituracao descritor,
			ErrorHandler tratador, long idDocumento) throws Exception {
		PlataformaPPGD.getPlataforma().setJanelaPrincipal(janela);
		// The tree and the panel refer to each other. The panel is created with the tree, and
		// afterwards the panel is registered as the tree's navigation listener.
		ArvoreEdicao arvore = sessao.createTree(null, true);
		EditPanel2 painel = EdicaoFactory.createEditPanel(arvore, sessao, descritor, tratador,
				new ErroNavegacaoHandler(), sessao.getContextStore(), criarRelatorio(), criarDadosRelatorio(idDocumento));
		arvore.setNavegacaoArvoreListener(painel);
		JSplitPane divisao = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(arvore), painel);
		// The tree, placed in a scroll pane, gets 220 pixels on the left of a 1000 by 700 window.
		// The panel takes the rest.
		divisao.setDividerLocation(220);
		janela.getContentPane().add(divisao, BorderLayout.CENTER);
		janela.setSize(1000, 700);
		return arvore;
	}

	public static void main(String[] args) throws Exception {
		// The data folder is the first argument, or "dados" relative to the working directory.
		final File pasta = new File(args.length > 0 ? args[0] : "dados");
		final DescritorEscrituracao descritor = criarDescritor();
		final ErrorHandler tratador = new TratadorErros();
		// The session gets the current date, the error handler, the descriptor, the name
		// "exemplo", a connection built over the folder and an empty component map.
		final EditionTreeBuilder sessao = EdicaoFactory.createSession(new Date(), tratador, descritor, "exemplo",
				new ConfiguracaoConexaoPersistencia(pasta), new HashMap<Integer, lanrenor.ComponentDescriptor>());

		IPersistencia persistencia = sessao.getPersistence();
		MetadadosRegistro c100 = descritor.getMetadadosRegistro("C100");
		// Seeding runs only when this query returns null. Later runs over the same folder
		// therefore reuse the stored document instead of adding new copies.
		Registro documento = persistencia.getRegistroDAO().consultarRegistro(c100, null);
		if (documento == null) {
			// Both participants are written before the document, whose COD_PART "P1" is one of the
			// codes listed by dsParticipantes. The document is written before the item, which
			// needs documento.getId() as its parent.
			gravar(persistencia, descritor.getMetadadosRegistro("0150"), 0, "COD_PART", "P1", "NOME", "Fornecedor Um");
			gravar(persistencia, descritor.getMetadadosRegistro("0150"), 0, "COD_PART", "P2", "NOME", "Cliente Dois");
			documento = gravar(persistencia, c100, 0, "NUM_DOC", "1", "COD_SIT", "00", "COD_PART", "P1",
					"DT_DOC", "01022026", "VL_DOC", "150,00");
			gravar(persistencia, descritor.getMetadadosRegistro("C170"), documento.getId(), "NUM_ITEM", "1",
					"DESCR", "Parafuso", "QTD", "10,000", "ALIQ", "18,00");
		}
		// The id is copied into a final local so the anonymous Runnable below can read it.
		final long idDocumento = documento.getId();

		// invokeAndWait builds the window on the Swing event thread while main waits. Exceptions
		// are caught inside run and sent to the handler, so they are reported there instead of
		// being rethrown to main.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				try {
					JFrame janela = new JFrame("Edição da escrituração");
					montarJanela(janela, sessao, descritor, tratador, idDocumento);
					// DISPOSE_ON_CLOSE makes closing the window fire windowClosed. That handler is
					// where the session's data sources are closed, and a failure there also goes
					// to the handler.
					janela.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
					janela.addWindowListener(new WindowAdapter() {
						public void windowClosed(WindowEvent e) {
							try {
								sessao.closeDataSources();
							} catch (ExcecaoAcessoPersistencia erro) {
								tratador.handleError(erro);
							}
						}
					});
					janela.setVisible(true);
				} catch (Exception erro) {
					tratador.handleError(erro);
				}
			}
		});
	}
}
