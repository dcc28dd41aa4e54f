package lanrenor;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.configurador.ConfiguradorDescritor;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;
import br.gov.tordetra.vepxml.nucleo.mensagem.IProvedorMensagensVep;
import br.gov.tordetra.vepxml.validador.resultado.EnumTipoInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoConteudo;

import serpro.ppgd.negocio.RetornoValidacao;
import serpro.ppgd.negocio.ValidadorDefault;

/**
 * Validates one field of the record the panel is showing, using the content validator built from
 * the metadata.
 */
public class FieldValidator extends ValidadorDefault {

    /** Fábrica de objetos. */
    protected FabricaObjetosVep objectFactory;

    /** Validador do conteúdo do campo. */
    private IValidadorCampoConteudo contentValidator;

    /** Provedor das mensagens de inconsistência. */
    private IProvedorMensagensVep messageProvider;

    /** Metadados do campo validado. */
    private MetadadosCampo fieldMetadata;

    /** Painel que exibe o registro atual. */
    private RecordPanel recordPanel;

    /**
     * Construtor do validador.
     * 
     * @param configurador
     *            Configurador do descritor.
     * @param metadadosValidador
     *            Metadados de definição do validador.
     * @param metadadosCampo
     *            Metadados do campo que usará esse validador.
     * @param fabricaObjetos
     *            Fábrica que cria o validador do conteúdo.
     * @param painelExibicaoRegistros
     *            Painel que exibe o registro atual.
     */
    public FieldValidator(ConfiguradorDescritor configurador, MetadadosValidador metadadosValidador,
            MetadadosCampo metadadosCampo, FabricaObjetosVep fabricaObjetos,
            RecordPanel painelExibicaoRegistros) {

        // The parent validator starts with severity 3, the same value used below for errors.
        super((byte) 3);
        this.objectFactory = fabricaObjetos;
        setVerificaVazio(true);
        contentValidator = (IValidadorCampoConteudo) fabricaObjetos.criarObjeto(metadadosValidador);
        fieldMetadata = metadadosCampo;
        messageProvider = configurador.getProvedorDeMensagens();

        recordPanel = painelExibicaoRegistros;
    }

    /**
     * Valida o campo no registro exibido pelo painel. Em caso de
     * inconsistência, define a mensagem e a severidade do validador.
     * 
     * @return O resultado da validação.
     */
    public RetornoValidacao validarImplementado() {
        // Recupera o registro atual que está sendo exibido
        Registro registroAtual = recordPanel.getSelectedRecord();

        // With no selected record the field counts as valid.
        if (registroAtual != null) {
            // Recupera o campo que o validador "se liga"
            Campo campo = registroAtual.getCampo(fieldMetadata.getId());

            // Realiza a validação do campo em questão
            Resultado resultado = contentValidator.validar(campo, registroAtual);

            // Verifica se ocorreu uma inconsistencia, pois nesse caso será
            // retornado um erro associado a uma mensagem
            if (resultado instanceof Inconsistencia) {
                Inconsistencia inconsistencia = (Inconsistencia) resultado;

                byte severidade;

                // Carrega a mensagem oriunda da inconsistencia.
                String msg;
                try {
                    // If the message cannot be read, the inconsistency identifier stands in as the
                    // message.
                    msg = messageProvider.getMensagem(inconsistencia.getIdentificador(),
                            inconsistencia.getParametrosMensagem());

                    // Sem mensagem, usa o identificador
                    if (msg == null) {
                        msg = inconsistencia.getIdentificador();
                    }
                } catch (Exception e) {
                    msg = inconsistencia.getIdentificador();
                }

                // Definição da mensagem de retorno do validador
                setMensagemValidacao(msg);

                // Definição da mensagem de severidade do validador
                if (inconsistencia.getTipo() == EnumTipoInconsistencia.ADVERTENCIA) {
                    // Warnings give severity 2 and every other inconsistency gives 3; 0 means
                    // valid.
                    severidade = 2;
                } else {
                    severidade = 3;
                }
                setSeveridade(severidade);

                return new RetornoValidacao(severidade);
            }

        }

        return new RetornoValidacao((byte) 0);
    }
}
