/*
 * Contract for setting and reading the PainelExibicao linked to the record being navigated.
 */
package lanrenor;

public interface PainelRegistroNavegado {

    public void painelDoRegistroNavegado(PainelExibicao painel);

    public PainelExibicao getPainelDoRegistroNavegado();
    
}
