/*
 * Modes the pin response parser maps from the mode values "0" and "1".
 */
package br.com.renrovio.caft.Model;

public enum ModeType {
    MODE_TYPE_PLANTATION,
    MODE_TYPE_TRANSPORT
}
