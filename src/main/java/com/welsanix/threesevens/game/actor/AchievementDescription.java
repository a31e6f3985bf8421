/*
 * Shows one achievement as a fixed 440 by 70 tile, with its name and description in two labels
 * over a nine-patch background that switches between a locked and an unlocked look. The owner
 * picks the look by calling setLocked; the flag starts false, so a new tile draws as unlocked
 * until told otherwise.
 */
package com.welsanix.threesevens.game.actor;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Align;
import com.welsanix.threesevens.game.model.AchievementType;

public class AchievementDescription extends Group {

    private final NinePatch patchLocked;
    private final NinePatch patchUnlocked;

    private final AchievementType type;
    private boolean locked;

    public AchievementDescription(AchievementType type, Skin skin) {
        this.type = type;

        patchLocked = skin.getPatch("achievement-locked");
        patchUnlocked = skin.getPatch("achievement-unlocked");

        Label label = new Label(type.getName(), skin, "medium");
        super.addActor(label);

        Label labelDesc = new Label(type.getDescription(), skin, "small");
        super.addActor(labelDesc);

        // The name sits in the upper half at y 30 and the description below it at y 5; the 420
        // width with right alignment puts the description's right edge 10 px inside the tile's 440
        // px edge.
        setSize(440, 70);
        label.setPosition(10, 30);
        labelDesc.setPosition(10, 5);
        labelDesc.setWidth(420);
        labelDesc.setAlignment(Align.right);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {

        // The background is painted before super.draw so the child labels land on top of it,
        // stretched over the tile's whole bounds.
        if (locked) {
            patchLocked.draw(batch, getX(), getY(), getWidth(), getHeight());
        } else {
            patchUnlocked.draw(batch, getX(), getY(), getWidth(), getHeight());
        }

        super.draw(batch, parentAlpha);
    }

    public AchievementType getType() {
        return type;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }
}
