package br.gov.tordetra.vepxml.validador.resultado;

/**
 * Resultado de uma validação; só uma Inconsistencia torna o valor inválido.
 */
public class Resultado {

}
