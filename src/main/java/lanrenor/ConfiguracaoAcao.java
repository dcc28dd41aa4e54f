/*
 * Mutable holder that groups a Swing Action with its name, shortcut KeyStroke, shortcut hint text
 * and an int condition. It performs no checks, so each field stays null, or zero for the
 * condition, until its setter is called.
 */
package lanrenor;

import javax.swing.Action;
import javax.swing.KeyStroke;

public class ConfiguracaoAcao {
    private int condicao;
    private KeyStroke teclaAtalho;
    private String nomeAcao;
    private Action acao;
    private String dicaTeclaAtalho;
    
    public int getCondicao() {
        return condicao;
    }
    public void setCondicao(int condicao) {
        this.condicao = condicao;
    }
    
    public String getNomeAcao() {
        return nomeAcao;
    }
    public void setNomeAcao(String nomeAcao) {
        this.nomeAcao = nomeAcao;
    }
    public Action getAcao() {
        return acao;
    }
    public void setAcao(Action acao) {
        this.acao = acao;
    }
    public KeyStroke getTeclaAtalho() {
        return teclaAtalho;
    }
    public void setTeclaAtalho(KeyStroke keyStroke) {
        this.teclaAtalho = keyStroke;
    }
    public String getDicaTeclaAtalho() {
        return dicaTeclaAtalho;
    }
    
    public void setDicaTeclaAtalho(String dicaTeclaAtalho) {
        this.dicaTeclaAtalho = dicaTeclaAtalho;
    }
    
}
