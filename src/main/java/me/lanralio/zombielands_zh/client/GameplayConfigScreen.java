/*
 * Edits the gameplay settings listed in GameplaySettings, in tabs by category and in pages. With
 * no player it edits the local settings and saves them through GameplaySettings.apply. In a world
 * it asks the server for a snapshot and sends edits back with GameplayNetwork.update; replies
 * arrive through receive, called from ClientGameplayState. All edits live in the draft map. Every
 * m_7856_ discards the text boxes, so collect copies their text into draft before each tab change,
 * page change or save.
 */
package me.lanralio.zombielands_zh.client;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import me.lanralio.zombielands_zh.config.GameplaySettings;
import me.lanralio.zombielands_zh.network.GameplayNetwork;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public final class GameplayConfigScreen extends Screen {
    private final Screen parent;
    /**
     * Insertion-ordered values being edited; a key missing here falls back to that setting's
     * current() value.
     */
    private final Map<String, String> draft = new LinkedHashMap<>();
    /**
     * Holds only the text boxes on the page now shown; toggles write to draft directly and have no
     * entry.
     */
    private final Map<String, EditBox> fields = new HashMap<>();
    private int category;
    private int page;
    private int left;
    private int panelWidth;
    private int rowsPerPage;
    private boolean editable;
    private boolean loaded;
    /**
     * Set once the request is sent, so rebuilds before the reply do not send it again.
     */
    private boolean requested;
    private String status = "Loading server settings";

    public GameplayConfigScreen(Screen parent) {
        super(Component.m_237113_("ZombieLands gameplay settings"));
        this.parent = parent;
        // Without a player there is no server to ask, so the local settings are edited directly.
        if (Minecraft.m_91087_().f_91074_ == null) {
            draft.putAll(GameplaySettings.snapshot());
            editable = true;
            loaded = true;
            status = "Global settings for this installation";
        }
    }

    @Override
    protected void m_7856_() {
        panelWidth = Math.min(500, this.f_96543_ - 20);
        left = (this.f_96543_ - panelWidth) / 2;
        // Rows fill the height left after header and footer, 24 pixels each, kept between 3 and 6;
        // a height of 240 gives (240-132)/24 = 4.
        rowsPerPage = Math.max(3, Math.min(6, (this.f_96544_ - 132) / 24));
        // Only the first initialisation asks the server; tab and page changes before the reply do
        // not, so no later reply wipes the edits made after the first.
        if (!loaded && !requested && this.f_96541_.f_91074_ != null) {
            requested = true;
            GameplayNetwork.request();
        }
        fields.clear();
        // Tabs split the panel width evenly, and each is inset 2 pixels per side.
        int tabWidth = panelWidth / GameplaySettings.CATEGORIES.size();
        for (int index = 0; index < GameplaySettings.CATEGORIES.size(); index++) {
            int selected = index;
            this.m_142416_(Button.m_253074_(Component.m_237113_(GameplaySettings.CATEGORIES.get(index)), button -> {
                // Box text is saved before the rebuild discards the boxes.
                collect();
                category = selected;
                page = 0;
                this.m_232761_();
            }).m_252987_(left + index * tabWidth + 2, 32, tabWidth - 4, 20).m_253136_());
        }
        List<GameplaySettings.Setting<?>> settings = categorySettings();
        int start = page * rowsPerPage;
        int end = Math.min(settings.size(), start + rowsPerPage);
        // The value column starts at half the panel width or 170 pixels in, whichever is further
        // right.
        int fieldX = left + Math.max(170, panelWidth / 2);
        int fieldWidth = Math.max(95, left + panelWidth - fieldX - 12);
        for (int index = start; index < end; index++) {
            GameplaySettings.Setting<?> setting = settings.get(index);
            int y = 63 + (index - start) * 24;
            // The draft comes first, so edits made on another page and server values win over
            // current().
            String value = draft.getOrDefault(setting.key(), setting.current());
            if (setting.toggle()) {
                this.m_142416_(Button.m_253074_(Component.m_237113_(value.equals("true") ? "On" : "Off"), button -> {
                    // Reads the draft at click time, not the captured value, so repeated clicks
                    // keep toggling.
                    String next = Boolean.toString(!Boolean.parseBoolean(draft.getOrDefault(setting.key(), setting.current())));
                    draft.put(setting.key(), next);
                    button.m_93666_(Component.m_237113_(next.equals("true") ? "On" : "Off"));
                }).m_252987_(fieldX, y, fieldWidth, 20).m_253136_());
            } else {
                EditBox box = new EditBox(this.f_96547_, fieldX, y, fieldWidth, 20, Component.m_237113_(setting.title()));
                box.m_94199_(2048);
                box.m_94144_(value);
                fields.put(setting.key(), box);
                this.m_142416_(box);
            }
        }
        // Index of the last page; 7 settings at 3 rows give pages 0 to 2, and an empty category
        // still has page 0.
        int lastPage = Math.max(0, (settings.size() - 1) / rowsPerPage);
        this.m_142416_(Button.m_253074_(Component.m_237113_("<"), button -> {
            collect();
            page = Math.max(0, page - 1);
            this.m_232761_();
        }).m_252987_(left + panelWidth / 2 - 76, this.f_96544_ - 72, 42, 20).m_253136_());
        // A label showing the page position; clicking it does nothing.
        this.m_142416_(Button.m_253074_(Component.m_237113_((page + 1) + " / " + (lastPage + 1)), button -> {
        }).m_252987_(left + panelWidth / 2 - 30, this.f_96544_ - 72, 60, 20).m_253136_());
        this.m_142416_(Button.m_253074_(Component.m_237113_(">"), button -> {
            collect();
            page = Math.min(lastPage, page + 1);
            this.m_232761_();
        }).m_252987_(left + panelWidth / 2 + 34, this.f_96544_ - 72, 42, 20).m_253136_());
        this.m_142416_(Button.m_253074_(Component.m_237113_("Save global settings"), button -> save()).m_252987_(left + 8, this.f_96544_ - 27, panelWidth / 2 - 12, 20).m_253136_());
        this.m_142416_(Button.m_253074_(Component.m_237113_("Back"), button -> m_7379_()).m_252987_(left + panelWidth / 2 + 4, this.f_96544_ - 27, panelWidth / 2 - 12, 20).m_253136_());
    }

    private List<GameplaySettings.Setting<?>> categorySettings() {
        String selected = GameplaySettings.CATEGORIES.get(category);
        return GameplaySettings.ALL.stream().filter(setting -> setting.category().equals(selected)).toList();
    }

    private void collect() {
        fields.forEach((key, field) -> draft.put(key, field.m_94155_()));
    }

    private void save() {
        collect();
        // In a world, saving waits for a snapshot whose editable flag is set; local mode sets both
        // flags in the constructor.
        if (!loaded || !editable) {
            status = "Operator permission required to edit server settings";
            return;
        }
        // Local mode shows whatever message apply returns.
        if (this.f_96541_.f_91074_ == null) {
            status = GameplaySettings.apply(draft);
            return;
        }
        // Sends a copy, so later edits on this screen do not change the map handed to the network.
        GameplayNetwork.update(new LinkedHashMap<>(draft));
        status = "Saving on server";
    }

    public void receive(GameplayNetwork.Snapshot snapshot) {
        // A reply replaces the whole draft, including values typed but not yet sent.
        draft.clear();
        draft.putAll(snapshot.values());
        editable = snapshot.editable();
        loaded = true;
        // An empty server status is replaced by a message chosen from the editable flag.
        status = snapshot.status().isEmpty() ? (editable ? "Global server settings" : "Read only: operator permission required") : snapshot.status();
        // Rebuilds without collect, so the new boxes show the received values instead of the old
        // text.
        this.m_232761_();
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(graphics);
        graphics.m_280509_(left - 5, 4, left + panelWidth + 5, this.f_96544_ - 3, 0xC0101016);
        graphics.m_280653_(this.f_96547_, this.f_96539_, this.f_96543_ / 2, 10, 0xFFFFFF);
        List<GameplaySettings.Setting<?>> settings = categorySettings();
        int start = page * rowsPerPage;
        int end = Math.min(settings.size(), start + rowsPerPage);
        for (int index = start; index < end; index++) {
            // Titles sit 6 pixels below the top of their widget row (69 against 63), so they line
            // up with the widget text.
            graphics.m_280056_(this.f_96547_, settings.get(index).title(), left + 10, 69 + (index - start) * 24, 0xE4E4E4, false);
        }
        graphics.m_280137_(this.f_96547_, status, this.f_96543_ / 2, this.f_96544_ - 45, editable ? 0xB8E8BC : 0xFFAE84);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    @Override
    public void m_7379_() {
        this.f_96541_.m_91152_(parent);
    }
}
