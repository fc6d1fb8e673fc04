package com.calrizo.ui.ids;

import com.calrizo.R;

public interface GivePolishIds {

    int layout = R.layout.calrizo_widget_give_polish;
    int canvas = R.id.calrizo_fl_canvas;
    int animalContainer = R.id.calrizo_rl_animal;
    /**
     * fingerIcon shares calrizo_iv_finger with the slide widgets; scope lookups to this layout.
     */
    int fingerIcon = R.id.calrizo_iv_finger;
}
