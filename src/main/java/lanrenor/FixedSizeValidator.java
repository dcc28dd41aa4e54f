/*
 * Checks that the field's text length equals the fixed size given at construction, returning a
 * result built with 3 on a mismatch and 0 on a match.
 */
package lanrenor;

import serpro.ppgd.negocio.RetornoValidacao;
import serpro.ppgd.negocio.ValidadorDefault;

public class FixedSizeValidator extends ValidadorDefault {

    private long tamanhoFixo;

    public FixedSizeValidator(final long tamanhoFixo) {
        super((byte) 3);
        this.tamanhoFixo = tamanhoFixo;
    }

    @Override
    public RetornoValidacao validarImplementado() {
        final String valor = super.getInformacao().asString();
        // With a size of 11, a 10-character value fails and an 11-character value passes; the
        // message naming the size is set either way.
        this.setMensagemValidacao(new StringBuilder("O tamanho do campo está incorreto. O campo deve conter exatamente ").append(this.tamanhoFixo).append(" caracteres.").toString());
        if (valor.length() != this.tamanhoFixo) {
            return new RetornoValidacao((byte) 3);
        }
        return new RetornoValidacao((byte) 0);
    }
}
