/*
 * Creates a SwingEngine set up by ConfiguradorSwixml and maps three more tags: the edit collection
 * combo, the record tree and its record nodes.
 */
package lanrenor;

import br.gov.tordetra.ppgd.gui.swixml.componentes.EnumComponentesSwixml;
import br.gov.tordetra.vepxml.edicao.component.JEditColecaoTabularComBotaoPesquisar;
import br.gov.tordetra.vepxml.edicao.view.arvore.ArvoreEdicao;
import br.gov.tordetra.vepxml.edicao.view.arvore.NodoRegistro;

import org.swixml.SwingEngine;

/**
 * Classe utilitaria para cricação de SwingEngines.
 *
 */
public class SwixmlEngines {

    /**
     * Cria o engine SwingSwixml.
     * 
     * @return Instância de SwingEngine.
     */
    public static SwingEngine createSwingEngine() {
        SwingEngine sw = new SwingEngine();
        ConfiguradorSwixml.configurar(sw);
        // These tags are registered after ConfiguradorSwixml.configurar has run, so they are added
        // to whatever taglib that setup leaves in place.
        sw.getTaglib().registerTag(EnumComponentesSwixml.COMBO_EDIT_COLECAO.getTag(),
            JEditColecaoTabularComBotaoPesquisar.class);
        sw.getTaglib().registerTag("arvoreregistro", ArvoreEdicao.class);
        sw.getTaglib().registerTag("nodoregistro", NodoRegistro.class);
        return sw;
    }

}
