/*
 * Wraps an existing ActionEvent so that listeners also receive the navigation model and the record
 * the button acted on. The id, command, timestamp and modifiers are copied from the original
 * event, while the source becomes the button.
 */
package lanrenor;

import br.gov.tordetra.vepxml.edicao.view.botao.JButtonVep;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;

import java.awt.event.ActionEvent;

public class ButtonActionEvent extends ActionEvent {

    protected ModeloNavegacaoRegistro modelo;

    protected Registro registro;

    public ButtonActionEvent(final ActionEvent evento, final JButtonVep source,
                             final ModeloNavegacaoRegistro modelo, final Registro registro) {
        super(source, evento.getID(), evento.getActionCommand(), evento.getWhen(), evento.getModifiers());
        this.modelo = modelo;
        this.registro = registro;
    }

    /**
     * @return the modelo
     */
    public ModeloNavegacaoRegistro getModelo() {
        return this.modelo;
    }

    /**
     * @return the registro
     */
    public Registro getRegistro() {
        return this.registro;
    }

}
