package lanrenor;

/**
 * Constantes da edição.
 */
public final class ConstantesEdicao {

	/**
	 * Esquema (recurso do classpath) que valida o documento da árvore de navegação dos registros.
	 */
	public static final String ESQUEMA_ARVORE = "/arvore/arvore.xsd";

	/**
	 * Holds only constants; the private constructor prevents instances.
	 */
	private ConstantesEdicao() {
	}
}
