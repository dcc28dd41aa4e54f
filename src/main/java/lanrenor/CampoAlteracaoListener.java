/*
 * Applies an edited field value to a record and raises the record's changed flag only when the
 * value really differs. The new value is compared with the value currently stored in the field,
 * not with the old value passed in. Fields whose metadata gives decimal places are compared as
 * numbers; all other fields are compared as strings. A blank new value is stored as null. All
 * other callbacks do nothing, and the active flag is only stored and reported.
 */
package lanrenor;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosCampo;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;

import com.google.inject.Inject;

import java.math.BigDecimal;
import java.util.Map;

import serpro.ppgd.gui.xbeans.JEditCampo;

public class CampoAlteracaoListener implements RecordListener {

    private EditPanel painel;    

    /**
     * Listeners start active until setAtivo(false) is called.
     */
    private boolean ativo = true;
    
    @Inject
    protected ErrorHandler tratadorExcecao;
    
    public CampoAlteracaoListener(EditPanel painel) {
        this.painel = painel;
    }
    
    
    
    @Override
    @SuppressWarnings("boxing")
    public void notificarAlteracaoCampoRegistro(String nomeCampo, String novoValorCampo, String antigoValorCampo, Registro registro) {
        if (registro == null || nomeCampo == null) {
            return;
        }
        // Assume a change; only the equality checks below can clear this.
        boolean registroAlterado = true;
        
        if (nomeCampo != null && registro != null) {
            Campo campo = registro.getCampo(nomeCampo);            

            // Metadata is looked up by the field's ID and can be null, which sends the field to
            // the string comparison.
            MetadadosCampo metadadosCampo = registro.getMetadadosRegistro().getMetadadosCampo(campo.getID());
            String valorAtualDoCampo = campo.getValor();
            
            // The numeric path is taken only when the field has decimal places and already holds a
            // non-empty value.
            if (metadadosCampo != null && metadadosCampo.getCasasDecimais() > 0 &&
                    valorAtualDoCampo != null && !valorAtualDoCampo.equals("")) {
                // A blank new value against a non-empty current value skips the comparison, so it
                // counts as a change.
                if (novoValorCampo != null && !novoValorCampo.equals("")){          
                    BigDecimal atual = Campo.converte2BigDecimal(valorAtualDoCampo, metadadosCampo.getCasasDecimais());
                    BigDecimal novo = Campo.converte2BigDecimal(novoValorCampo , metadadosCampo.getCasasDecimais());
                    // compareTo ignores scale, so 1.5 and 1.50 count as equal here, where
                    // BigDecimal.equals would not.
                    if (atual.compareTo(novo) == 0){
                        registroAlterado = false;                
                    }
                }
            } else if (valorAtualDoCampo == null ? (novoValorCampo == null || novoValorCampo.equals("")) : valorAtualDoCampo.equals( novoValorCampo )) {
                registroAlterado = false;
            }
        }
        // Only a change raises the flag; an unchanged value leaves a flag raised by an earlier
        // edit as it is.
        if (registroAlterado) {
            registro.setAlterado(true);
        }
        // Empty text is stored as null, so the record never keeps an empty string for a cleared
        // field.
        if(novoValorCampo != null && !novoValorCampo.toString().equals("")) {
            registro.getCampo(nomeCampo).setValor(novoValorCampo.toString());
        } else {
            registro.getCampo(nomeCampo).setValor(null);
        }
    }

    @Override
    public void notificarAlteracaoCampoRegistro(JEditCampo campo, String nomeCampo, String novoValorCampo, String antigoValorCampo, Registro registro) {
    }

    @Override
    public void notificarAlteracaoRegistro(Registro registroAlterado) {
    }

    @Override
    public void notificarExclusaoRegistro(Registro registroExcluido) {
    }

    @Override
    public void notificarFechamentoDoRegistro(Registro ultimoRegistroExibido) {
    }

    @Override
    public void notificarInclusaoRegistro(Registro registroNovo) {
    }

    @Override
    public void notificarNavegacaoRegistro(Registro registroNovo, Registro registroAntigo) {
    }

    @Override
    public void notificarPreAlteracao(Registro registroAlterado) {
    }

    @Override
    public void notificarPreExclusaoRegistro(Registro registroExcluir) {
    }

    @Override
    public void notificarPreInclusaoRegistro(Registro registroNovo) {
    }

    @Override
    public void setAtivo(boolean ativo) {
        this.ativo=ativo;
    }

    public void parametrizar(Map<String, Object> nomeVariavelValor) {
    }

    @Override
    public boolean isAtivo() {
        return ativo;
    }

}
