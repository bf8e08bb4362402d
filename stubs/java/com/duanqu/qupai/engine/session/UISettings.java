// Stand-in for Qupai's UISettings (the recorder can't be had here): which parts of the recorder's
// screens are shown.
package com.duanqu.qupai.engine.session;

public abstract class UISettings {
    public abstract boolean hasEditor();

    public abstract boolean hasImporter();

    public abstract boolean hasGuide();

    public abstract boolean hasSkinBeautifer();
}
