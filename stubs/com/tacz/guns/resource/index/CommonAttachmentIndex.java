// Stand-in for the guns mod (TaCZ): com.tacz.guns.resource.index.CommonAttachmentIndex, an attachment's data: the
// modifiers it applies, by key.
package com.tacz.guns.resource.index;

import java.util.Map;

public record CommonAttachmentIndex(Data getData) {
    public record Data(Map<String, Object> getModifier) {
    }
}
