/*
 * Integer command codes that MainActivity sets on MainController before a request; the values 10
 * to 21 never equal the 0 or -1 the activity also sends or resets to.
 */
package br.com.renrovio.caft;

class CONSTANTS {
    static final int CODE_OPEN_CAMBAO_UP = 10;
    static final int CODE_CLOSE_CAMBAO_DOWN = 11;
    static final int CODE_OPEN_LINE_UP = 12;
    static final int CODE_CLOSE_LINE_DOWN = 13;
    static final int CODE_OPEN_HEADER_UP = 14;
    static final int CODE_CLOSE_HEADER_DOWN = 15;
    static final int CODE_OPEN_FRAME_UP = 16;
    static final int CODE_CLOSE_FRAME_DOWN = 17;
    static final int CODE_TRANSPORT = 18;
    static final int CODE_OPEN_SIDE_LOCK_UP = 19;
    static final int CODE_CLOSE_SIDE_LOCK_DOWN = 20;
    static final int CODE_PLANTATION = 21;
}
