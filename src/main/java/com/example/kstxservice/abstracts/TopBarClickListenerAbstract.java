/*
 * Gives both top-bar buttons empty handlers, so subclasses override only the button they use.
 */
package com.example.kstxservice.abstracts;

import com.example.kstxservice.interfaces.TopBarClickListener;

/** TopBarClickListener with empty defaults. */
public abstract class TopBarClickListenerAbstract implements TopBarClickListener {
    @Override
    public void leftBtnClick() {
    }

    @Override
    public void rightBtnClick() {
    }
}
