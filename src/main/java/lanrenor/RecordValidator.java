/*
 * Field validator that runs a record-level read validator on the panel's selected record and
 * reports only the first inconsistency found. The message is looked up through the descriptor's
 * message provider from the inconsistency's id and parameters. The severity is 2 for warnings and
 * 3 for any other kind; no selected record or no inconsistencies give a result built with 0.
 */
package lanrenor;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.configurador.ConfiguradorDescritor;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosValidador;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;
import br.gov.tordetra.vepxml.nucleo.mensagem.IProvedorMensagensVep;
import br.gov.tordetra.vepxml.validador.resultado.EnumTipoInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;

import java.util.List;

import serpro.ppgd.negocio.RetornoValidacao;
import serpro.ppgd.negocio.ValidadorDefault;

public class RecordValidator extends ValidadorDefault {

    private IValidadorAoLerRegistro validadorLeitura;

    private IProvedorMensagensVep provedorMensagens;

    protected RecordPanel painelRegistro;

    public RecordValidator(final ConfiguradorDescritor configurador, final MetadadosValidador validador, final FabricaObjetosVep fabricaObjetos, final RecordPanel painelExibirRegistro) {
        super((byte) 3);
        this.setVerificaVazio(true);
        // The read validator is created once from its metadata through the object factory and
        // reused for every validation.
        this.validadorLeitura = (IValidadorAoLerRegistro) fabricaObjetos.criarObjeto(validador);
        this.provedorMensagens = configurador.getProvedorDeMensagens();
        this.painelRegistro = painelExibirRegistro;
    }

    @Override
    public RetornoValidacao validarImplementado() {
        byte retornoValidacao;
        try {
            if (this.painelRegistro.getSelectedRecord() != null) {
                // Each call validates the whole record again; e.g. if three inconsistencies are
                // found, only the first is reported.
                final List<Inconsistencia> inconsistencias = this.validadorLeitura.validarRegistro(this.painelRegistro.getSelectedRecord());
                if (inconsistencias.size() > 0) {
                    final Inconsistencia inconsistencia = inconsistencias.get(0);
                    String msg;
                    try {

                        msg = this.
                                provedorMensagens.getMensagem(inconsistencia.getIdentificador(),
                                                              inconsistencia.getParametrosMensagem());
                        // A missing message, or any exception from the provider, falls back to the
                        // raw identifier, so some text is always set.
                        if (msg == null) {
                            msg = inconsistencia.getIdentificador();
                        }
                    } catch (final Exception e) {
                        msg = inconsistencia.getIdentificador();
                    }
                    this.setMensagemValidacao(msg);
                    if (inconsistencia.getTipo() == EnumTipoInconsistencia.ADVERTENCIA) {
                        retornoValidacao = (byte) 2;
                    } else {
                        retornoValidacao = (byte) 3;
                    }
                    // The severity is stored on the validator as well as returned in the result.
                    this.setSeveridade(retornoValidacao);
                    return new RetornoValidacao(retornoValidacao);
                }
            }

        } catch (final ExcecaoValidacao e) {
            // Validation exceptions are rethrown unchecked instead of being turned into a result.
            throw new RuntimeException(e);
        }

        return new RetornoValidacao((byte) 0);
    }
}
