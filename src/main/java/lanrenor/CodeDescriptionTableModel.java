package lanrenor;

import java.util.Arrays;
import java.util.Comparator;
import java.util.Map;

import javax.swing.event.TableModelListener;

import serpro.ppgd.negocio.ElementoTabela;

/**
 * Tabela que possui duas colunas, uma com o código e outra com a descrição do
 * mesmo. A tabela é alimentada por um <code>Map</code> onde o par
 * <code>&lt;código,descrição></code> é informado via o construtor.
 */
public class CodeDescriptionTableModel implements ModeloTabelaOpcoes {

    /**
     * Mapa onde se buscam as informações
     */
    protected Map<String, String> codeToDescription;

    /**
     * Os códigos que formam as chaves do mapa, na ordem da coluna de
     * ordenação.
     */
    protected String[] codes;

    /** Tamanho máximo de código */
    protected int maxCodeLength = 0;

    /**
     * Construtor com os dados a serem exibidos.
     * 
     * @param mapCodigoDescricao
     *            Mapa onde a chave é o código e o valor é a descrição.
     */
    public CodeDescriptionTableModel(Map<String, String> mapCodigoDescricao) {

        this.codeToDescription = mapCodigoDescricao;

        codes = new String[0];
        // The keys are copied once, so codes added to the map later have no row, while the row
        // count still reads the map size.
        codes = mapCodigoDescricao.keySet().toArray(codes);

        // Ordena por código
        sortByColumn(0);

        // Acha o tamanho máximo de código
        for (String codigo : codes) {
            // An empty map leaves the maximum code length at 0.
            if (codigo.length() > this.maxCodeLength) {
                this.maxCodeLength = codigo.length();
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void addTableModelListener(TableModelListener l) {
        // listeners are not kept
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Class<?> getColumnClass(int columnIndex) {
        return String.class;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getColumnCount() {
        return 2;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getColumnName(int columnIndex) {
        if (columnIndex == 0)
            return "Código";
        else
            return "Descrição";
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getRowCount() {
        // The count comes from the map, so it matches codes only while the map keeps the keys it
        // had at construction.
        return codeToDescription.size();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        // Rows index codes, so an out-of-range row throws ArrayIndexOutOfBoundsException.
        String codigo = codes[rowIndex];
        if (columnIndex == 0) {
            return codigo;
        } else if (columnIndex == 1) {
            return codeToDescription.get(codigo);
        } else {
            return null;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void removeTableModelListener(TableModelListener l) {
        // listeners are not kept
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
        // This is a read-only table. This does nothing.
    }

    /**
     * Indica se o código existe no mapa.
     */
    public boolean containsCode(String valorPesquisar, int coluna) {
        // The column argument is not used; the search always runs on the codes.
        return codeToDescription.containsKey(valorPesquisar);
    }

    /**
     * Retorna o elemento com o código informado e sua descrição.
     */
    public ElementoTabela getElementByCode(String valorPesquisar, int coluna) {
        ElementoTabela elementoTabela = new ElementoTabela();
        elementoTabela.setConteudo(0, valorPesquisar);
        // An unknown code still yields an element, with the description that the map returns for
        // it.
        elementoTabela.setConteudo(1, codeToDescription.get(valorPesquisar));
        return elementoTabela;
    }

    /**
     * Retorna o elemento da linha informada.
     */
    public ElementoTabela getRow(long indiceLinha) {
        // The long index is cut to int, so it must lie within the codes array.
        String codigo = codes[(int) indiceLinha];
        ElementoTabela elementoTabela = new ElementoTabela();
        elementoTabela.setConteudo(0, codigo);
        elementoTabela.setConteudo(1, codeToDescription.get(codigo));
        return elementoTabela;
    }

    /**
     * Ordena os códigos pela coluna informada.
     */
    public void sortByColumn(int coluna) {
        // Faz uma ordenação
        if (coluna == 0) {
            // Compara os códigos
            Arrays.sort(codes, new Comparator<String>() {
                @Override
                public int compare(String codigo1, String codigo2) {
                    return String.CASE_INSENSITIVE_ORDER.compare(codigo1, codigo2);
                }
            });
        } else if (coluna == 1) {
            // Ordena a descrição
            Arrays.sort(codes, new Comparator<String>() {
                @Override
                public int compare(String codigo1, String codigo2) {
                    String descricaoCodigo1 = CodeDescriptionTableModel.this.codeToDescription.get(codigo1);
                    String descricaoCodigo2 = CodeDescriptionTableModel.this.codeToDescription.get(codigo2);
                    // A code with no description gives a null that this comparator cannot compare.
                    return String.CASE_INSENSITIVE_ORDER.compare(descricaoCodigo1, descricaoCodigo2);
                }
            });
        }
    }

    /**
     * O tamanho máximo de código que existe no Mapeamento Codigo -> Descrição.
     * 
     * @return Tamanho máximo de código.
     */
    public int getMaxCodeLength() {
        return maxCodeLength;
    }
}
