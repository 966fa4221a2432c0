/*
 * Builds the fixed, ordered list behind MainActivity's grid. There are five header entries, plain
 * MainModel objects with only a title, and each is followed by two MainMenu buttons that carry a
 * title, an icon and a press code. MainActivity pairs entries with grid children by index, so this
 * order has to match the layout. Only press codes are assigned, so every button's release code
 * stays 0.
 */
package br.com.renrovio.caft;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

class MainMenuManager {

    /**
     * The result has 15 entries: headers at indices 0, 3, 6, 9 and 12, each followed by its open
     * and close buttons. For example, index 4 is the cambao open button with code 10, and index 5
     * is its close button with code 11.
     */
    static List<MainModel> createMenu(Context context) {
        List<MainModel> models = new ArrayList<>();

        // Side lock comes first, with codes 19 and 20.
        models.add(new MainModel(context.getString(R.string.header_side_lock)));

        MainMenu openSideLock = new MainMenu(context.getString(R.string.menu_open), R.drawable.open_side_lock);
        openSideLock.setCodeTouchDown(CONSTANTS.CODE_OPEN_SIDE_LOCK_UP);
        models.add(openSideLock);

        MainMenu closeSideLock = new MainMenu(context.getString(R.string.menu_close), R.drawable.close_side_lock);
        closeSideLock.setCodeTouchDown(CONSTANTS.CODE_CLOSE_SIDE_LOCK_DOWN);
        models.add(closeSideLock);


        models.add(new MainModel(context.getString(R.string.header_locks_cambao)));

        MainMenu openCambao = new MainMenu(context.getString(R.string.menu_open), R.drawable.open_cambao);
        openCambao.setCodeTouchDown(CONSTANTS.CODE_OPEN_CAMBAO_UP);
        models.add(openCambao);

        MainMenu closeCambao = new MainMenu(context.getString(R.string.menu_close), R.drawable.close_cambao);
        closeCambao.setCodeTouchDown(CONSTANTS.CODE_CLOSE_CAMBAO_DOWN);
        models.add(closeCambao);


        models.add(new MainModel(context.getString(R.string.header_frame)));

        MainMenu openFrame = new MainMenu(context.getString(R.string.menu_open), R.drawable.open_frame);
        openFrame.setCodeTouchDown(CONSTANTS.CODE_OPEN_FRAME_UP);
        models.add(openFrame);

        MainMenu closeFrame = new MainMenu(context.getString(R.string.menu_close), R.drawable.close_frame);
        closeFrame.setCodeTouchDown(CONSTANTS.CODE_CLOSE_FRAME_DOWN);
        models.add(closeFrame);


        models.add(new MainModel(context.getString(R.string.header_head_top)));

        MainMenu headOpenTop = new MainMenu(context.getString(R.string.menu_up), R.drawable.top_up);
        // The top head buttons send the HEADER codes 14 and 15.
        headOpenTop.setCodeTouchDown(CONSTANTS.CODE_OPEN_HEADER_UP);
        models.add(headOpenTop);

        MainMenu headCloseTop = new MainMenu(context.getString(R.string.menu_down), R.drawable.top_down);
        headCloseTop.setCodeTouchDown(CONSTANTS.CODE_CLOSE_HEADER_DOWN);
        models.add(headCloseTop);


        models.add(new MainModel(context.getString(R.string.header_head_bottom)));

        MainMenu headOpenBottom = new MainMenu(context.getString(R.string.menu_up), R.drawable.bottom_up);
        // The bottom head buttons send the LINE codes 12 and 13, not the HEADER codes.
        headOpenBottom.setCodeTouchDown(CONSTANTS.CODE_OPEN_LINE_UP);
        models.add(headOpenBottom);

        MainMenu headCloseBottom = new MainMenu(context.getString(R.string.menu_down), R.drawable.bottom_down);
        headCloseBottom.setCodeTouchDown(CONSTANTS.CODE_CLOSE_LINE_DOWN);
        models.add(headCloseBottom);

        return models;
    }

    /**
     * Base entry type; on its own it is a header, and MainActivity gives it only a title.
     */
    static class MainModel {

        private String title;

        MainModel(String title) {
            this.title = title;
        }

        String getTitle() {
            return title;
        }

        void setTitle(String title) {
            this.title = title;
        }
    }

    static class MainMenu extends MainModel {

        /**
         * The code sent on release; createMenu never sets it, so it stays 0.
         */
        private int codeTouchUp;

        /**
         * The code sent once a press is held past the delay.
         */
        private int codeTouchDown;

        /**
         * Drawable resource id that configGridLayout places in the cell's ImageView.
         */
        private int icon;

        private boolean clicked;

        MainMenu(String title, int icon) {
            super(title);
            this.icon = icon;
        }

        int getIcon() {
            return icon;
        }

        void setIcon(int icon) {
            this.icon = icon;
        }

        int getCodeTouchUp() {
            return codeTouchUp;
        }

        void setCodeTouchUp(int codeTouchUp) {
            this.codeTouchUp = codeTouchUp;
        }

        int getCodeTouchDown() {
            return codeTouchDown;
        }

        void setCodeTouchDown(int codeTouchDown) {
            this.codeTouchDown = codeTouchDown;
        }

        boolean isClicked() {
            return clicked;
        }

        void setClicked(boolean clicked) {
            this.clicked = clicked;
        }
    }

}
