/*
 * Holds the C100 rules that the descriptor in ExemploEdicao names by class. There is a field
 * validator and a record validator, whose message ids match the messages registered there, plus an
 * obligation modifier and a field observer, both keyed on COD_SIT.
 */
package exemplo;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.controles.IGerenteObrigatoriedade;
import br.gov.tordetra.vepxml.validador.controles.ModificadorObrigatoriedade;
import br.gov.tordetra.vepxml.validador.resultado.EnumTipoInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoConteudo;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;

import com.google.inject.Inject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import lanrenor.ObservadorCampoBase;
import serpro.ppgd.gui.xbeans.JEditCampo;

/**
 * Regras do documento (C100) que o descritor do exemplo nomeia: validadores, modificador de
 * obrigatoriedade e observador de campo.
 */
public class RegrasDocumento {

	/**
	 * Valor do documento (VL_DOC): negativo é erro, zero é advertência.
	 */
	public static class ValidadorValor implements IValidadorCampoConteudo {
		public Resultado validar(Campo campo, Registro registro) {
			// A null converted value matches neither branch and ends in the plain Resultado, which
			// does not count as an inconsistency.
			BigDecimal valor = Campo.converte2BigDecimal(campo.getValor(), 2);
			if (valor != null && valor.signum() < 0) {
				// A negative value is an error, and the raw text is passed as parameter {0} of
				// VALOR_NEGATIVO. A value equal to zero only gives the VALOR_ZERO warning.
				return new Inconsistencia("VALOR_NEGATIVO", EnumTipoInconsistencia.ERRO, campo.getValor());
			}
			if (valor != null && valor.signum() == 0) {
				return new Inconsistencia("VALOR_ZERO", EnumTipoInconsistencia.ADVERTENCIA);
			}
			return new Resultado();
		}
	}

	/**
	 * Documento com valor deve ter data.
	 */
	public static class ValidadorData implements IValidadorAoLerRegistro {
		public List<Inconsistencia> validarRegistro(Registro registro) {
			List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
			// Only a null value counts as missing here. A VL_DOC with a value and a null DT_DOC
			// gives one error, and any other case returns the empty list, meaning valid.
			if (registro.getCampo("VL_DOC").getValor() != null && registro.getCampo("DT_DOC").getValor() == null) {
				inconsistencias.add(new Inconsistencia("DOCUMENTO_SEM_DATA", EnumTipoInconsistencia.ERRO));
			}
			return inconsistencias;
		}
	}

	/**
	 * Situação regular (00) exige o participante; cancelado (02) não deve ter valor.
	 */
	public static class ModificadorSituacao implements ModificadorObrigatoriedade {
		@Inject
		protected IGerenteObrigatoriedade gerente;

		public void registroLido(Registro registro) {
			// Both calls run on every read. When a condition fails, null is passed instead of
			// skipping the call. For example, COD_SIT "00" sends OBRIGATORIO for COD_PART and null
			// for VL_DOC, while "02" sends null for COD_PART and NAO_DEVE_EXISTIR for VL_DOC.
			String situacao = registro.getCampo("COD_SIT").getValor();
			MetadadosRegistro meta = registro.getMetadadosRegistro();
			gerente.modificarObrigatoriedade(meta, meta.getMetadadosCampo("COD_PART"),
					"00".equals(situacao) ? EnumTipoObrigatoriedadeCampo.OBRIGATORIO : null);
			gerente.modificarObrigatoriedade(meta, meta.getMetadadosCampo("VL_DOC"),
					"02".equals(situacao) ? EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR : null);
		}
	}

	/**
	 * Ao cancelar o documento (COD_SIT 02), limpa os campos notificados.
	 */
	public static class ObservadorSituacao extends ObservadorCampoBase {
		/**
		 * Only the overload that receives the editing component acts. This one does nothing.
		 */
		public void notificarAlteracao(String id, String valor, String valorAntigo, Registro registro) {
		}

		public void notificarAlteracao(JEditCampo campo, String id, String valor, String valorAntigo, Registro registro) {
			// Only a new value of "02" clears the observed fields, by setting each one's content
			// to "". Changing away from "02" restores nothing.
			if ("02".equals(valor)) {
				for (JEditCampo notificado : getCamposObservadores()) {
					notificado.getInformacao().setConteudo("");
				}
			}
		}
	}
}
