/*
 * Adapts a field content validator to the platform's ValidadorDefault contract.
 * validarImplementado wraps the current information's field name and string value in a Campo and
 * runs the validator. It turns an Inconsistencia into a message and a severity byte, and any other
 * result into a return of 0.
 */
package lanrenor;

import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.mensagem.IProvedorMensagensVep;
import br.gov.tordetra.vepxml.validador.resultado.EnumTipoInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoConteudo;

import serpro.ppgd.negocio.RetornoValidacao;
import serpro.ppgd.negocio.ValidadorDefault;

/**
 * Implementação de validador que utiliza mensagens externalizadas.
 */
public class ValidadorCampoMensagem extends ValidadorDefault {

    protected IValidadorCampoConteudo validadorCampo;

    protected IProvedorMensagensVep provedorMensagem;

    public ValidadorCampoMensagem(final IValidadorCampoConteudo validadorCampo,
        final IProvedorMensagensVep provedorMensagem) {
        // The severity given to the superclass is 3, the same byte later used for inconsistencies
        // that are not warnings.
        super((byte) 3);
        this.validadorCampo = validadorCampo;
        this.provedorMensagem = provedorMensagem;
    }

    @Override
    public RetornoValidacao validarImplementado() {
        Campo campo = new Campo(this.getInformacao().getNomeCampo(),
            this.getInformacao().asString());
        // The validator gets null as its second argument; only the Campo built from the current
        // value is checked.
        Resultado resultado = this.validadorCampo.validar(campo, null);
        // Se a classe resultado não é uma inconsistência retorna como válido
        if (resultado instanceof Inconsistencia) {
            Inconsistencia inconsistencia = (Inconsistencia) resultado;
            String msg;
            try {
                // Pega a mensagem correspondente na base de mensagens (se tiver
                // correspondência). De outra maneira usa o identificador como
                // mensagem
                msg =
                    this.provedorMensagem.getMensagem(
                        inconsistencia.getIdentificador(),
                        inconsistencia.getParametrosMensagem());
                if (msg == null) {
                    msg = inconsistencia.getIdentificador();
                }
            } catch (Exception ex) {
                msg = inconsistencia.getIdentificador();
            }
            this.setMensagemValidacao(msg);
            // A warning maps to 2 and any other type to 3. The same byte is stored as severity and
            // returned, so a warning with identifier X and no stored message yields message X and
            // result 2.
            byte retornoValidacao =
                (inconsistencia.getTipo() == EnumTipoInconsistencia.ADVERTENCIA)
                    ? (byte) 2
                    : (byte) 3;
            this.setSeveridade(retornoValidacao);
            return new RetornoValidacao(retornoValidacao);
        } else {
            return new RetornoValidacao((byte) 0);
        }
    }

}
