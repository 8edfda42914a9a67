package com.ixranix.shabhaye_moharram_6;

// namayeshe she'r bedune sabk
public class ShowRawPoem extends ShowPoem {

    @Override
    boolean show_sabk() {
        return false;
    }
}
