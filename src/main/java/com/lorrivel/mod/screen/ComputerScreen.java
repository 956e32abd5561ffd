/*
 * Implements a tabbed rich-text editor window for the computer block, drawing everything itself
 * and routing pointer and key input into the active tab's RichTextDocument and the block entity's
 * tab list. Layout is computed once in m_7856_ into button arrays and editor bounds, and the draw
 * and click code both read those same values, so hit areas always match what is drawn. Typed
 * characters and toggles use the fmt* fields as the current style; toggles are also applied to any
 * selection. Documents leave the client only as SaveDocumentPacket or SaveToDatabasePacket, and
 * every tab switch, new tab or close first saves the current tab.
 */
package com.lorrivel.mod.screen;

import com.lorrivel.mod.ModSounds;
import com.lorrivel.mod.blockentity.ComputerBlockEntity;
import com.lorrivel.mod.network.CloseTabPacket;
import com.lorrivel.mod.network.ModNetwork;
import com.lorrivel.mod.network.SaveDocumentPacket;
import com.lorrivel.mod.network.database.RequestDatabaseListPacket;
import com.lorrivel.mod.network.database.SaveToDatabasePacket;
import com.lorrivel.mod.util.RichTextDocument;
import com.lorrivel.mod.util.RichTextSegment;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.player.Inventory;

import org.lwjgl.glfw.GLFW;

public class ComputerScreen extends AbstractContainerScreen<ComputerMenu> {

    /**
     * Layout in GUI pixels; the editor area and visible line count derived in m_7856_ all come
     * from these.
     */
    private static final int WIN_W      = 340;
    private static final int WIN_H      = 240;
    private static final int TAB_H      = 14;
    private static final int TOOLBAR_H  = 26;
    private static final int STATUSBAR_H= 14;
    private static final int EDITOR_PAD = 6;
    private static final int LINE_H     = 11;
    private static final int TAB_W      = 52;

    private static final int COL_BG       = 0xFF1A1A2E;
    private static final int COL_TOOLBAR  = 0xFF0F3460;
    private static final int COL_EDITOR   = 0xFF0D0D1A;
    private static final int COL_CURSOR   = 0xFFAAFFAA;
    private static final int COL_SEL      = 0x554488FF;
    private static final int COL_STATUS   = 0xFF0A0A15;
    private static final int COL_SCROLLBAR= 0xFF334477;
    private static final int COL_TAB_ACT  = 0xFF0F3460;
    private static final int COL_TAB_INACT= 0xFF0A1A30;
    private static final int COL_TAB_HOV  = 0xFF162040;

    /**
     * Sixteen opaque swatches shown by the colour picker in an 8×2 grid; index i sits at column
     * i%8, row i/8.
     */
    private static final int[] PALETTE = {
        0xFF000000,0xFF0000AA,0xFF00AA00,0xFF00AAAA,
        0xFFAA0000,0xFFAA00AA,0xFFFFAA00,0xFFAAAAAA,
        0xFF555555,0xFF5555FF,0xFF55FF55,0xFF55FFFF,
        0xFFFF5555,0xFFFF55FF,0xFFFFFF55,0xFFFFFFFF,
    };

    private static final int BTN_BOLD=0, BTN_ITALIC=1, BTN_UNDERLINE=2,
            BTN_STRIKE=3, BTN_COLOR=4, BTN_PRINT=5, BTN_OBFUSC=6, BTN_DB=7, BTN_SAVE_DB=8;
    /**
     * Hit boxes indexed by the BTN_* constants; drawing and click handling both read them, so
     * moving a button only needs its entries in m_7856_ changed.
     */
    private final int[] btnX=new int[9], btnY=new int[9], btnW=new int[9], btnH=new int[9];

    /**
     * The active tab's document, reloaded from the block entity by refreshTabState whenever the
     * active tab changes.
     */
    private RichTextDocument doc;
    /**
     * Index of the first document line shown at the top of the editor.
     */
    private int scrollLine  = 0;
    /**
     * Grows by one per draw call and drives the cursor blink.
     */
    private int blinkTick   = 0;
    private boolean showColorPicker=false;

    /**
     * Style for newly typed characters; the toggles also restyle any selection when flipped.
     */
    private int fmtColor=RichTextSegment.DEFAULT_COLOR;
    private boolean fmtBold=false, fmtItalic=false, fmtUnderline=false, fmtStrike=false, fmtObfusc=false;

    /**
     * Editor rectangle and how many whole lines fit in it, set in m_7856_.
     */
    private int edX, edY, edW, edH, visLines;
    private long lastSaveMs=0;
    /**
     * True from a press inside the editor until the next release, so drags only extend selections
     * that began in the text.
     */
    private boolean dragging=false;
    private boolean openSoundPlayed=false;

    // Multi-tab state
    private int activeTab;
    private int tabCount;

    // Database picker popup state
    private boolean showDbPicker = false;
    /**
     * Filled by receiveDbListForPicker once the server answers the request sent when the picker
     * opens; cleared on each open.
     */
    private List<AdminUsbScreen.DatabaseInfo> pickerDatabases = new ArrayList<>();
    private int pickerScroll = 0;
    private static final int PICKER_ENTRY_H = 14;
    private static final int PICKER_VISIBLE = 6;

    public ComputerScreen(ComputerMenu menu, Inventory inv, Component title) {
        super(menu, inv, title);
        this.f_97726_ = WIN_W;
        this.f_97727_ = WIN_H;
        // Loading tab state here gives doc a value before m_7856_ first runs.
        refreshTabState();
    }

    private void refreshTabState() {
        activeTab = f_97732_.blockEntity.getActiveTab();
        tabCount = f_97732_.blockEntity.getTabCount();
        doc = f_97732_.blockEntity.getDocument();
    }

    /**
     * Replaces the list outright; the picker draws whatever is here on its next draw call.
     */
    public void receiveDbListForPicker(List<AdminUsbScreen.DatabaseInfo> list) {
        this.pickerDatabases = list;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // Centres the window: with f_96543_ of 500 the left edge is (500-340)/2 = 80.
        f_97735_ = (f_96543_ - WIN_W) / 2;
        f_97736_ = (f_96544_ - WIN_H) / 2;

        // Toolbar buttons sit 4 px below the tab strip and are 26-10 = 16 px tall; the five style
        // buttons step 16 px apart, e.g. italic spans tx+16 to tx+30, and the last three are
        // measured back from the right edge.
        int ty = f_97736_ + TAB_H + 4;
        int tx = f_97735_ + 6;
        int bh = TOOLBAR_H - 10;
        btnX[BTN_BOLD]      =tx;        btnY[BTN_BOLD]      =ty; btnW[BTN_BOLD]      =14; btnH[BTN_BOLD]      =bh;
        btnX[BTN_ITALIC]    =tx+16;     btnY[BTN_ITALIC]    =ty; btnW[BTN_ITALIC]    =14; btnH[BTN_ITALIC]    =bh;
        btnX[BTN_UNDERLINE] =tx+32;     btnY[BTN_UNDERLINE] =ty; btnW[BTN_UNDERLINE] =14; btnH[BTN_UNDERLINE] =bh;
        btnX[BTN_STRIKE]    =tx+48;     btnY[BTN_STRIKE]    =ty; btnW[BTN_STRIKE]    =14; btnH[BTN_STRIKE]    =bh;
        btnX[BTN_OBFUSC]    =tx+64;     btnY[BTN_OBFUSC]    =ty; btnW[BTN_OBFUSC]    =14; btnH[BTN_OBFUSC]    =bh;
        btnX[BTN_COLOR]     =tx+84;     btnY[BTN_COLOR]     =ty; btnW[BTN_COLOR]     =36; btnH[BTN_COLOR]     =bh;
        btnX[BTN_PRINT]     =f_97735_+WIN_W-120;  btnY[BTN_PRINT]=ty; btnW[BTN_PRINT]=50; btnH[BTN_PRINT]=bh;
        btnX[BTN_DB]        =f_97735_+WIN_W-66;   btnY[BTN_DB]   =ty; btnW[BTN_DB]   =28; btnH[BTN_DB]   =bh;
        btnX[BTN_SAVE_DB]   =f_97735_+WIN_W-36;   btnY[BTN_SAVE_DB]=ty;btnW[BTN_SAVE_DB]=30;btnH[BTN_SAVE_DB]=bh;

        // With the constants above the editor is 320 px wide and 240-14-26-14-4 = 182 px tall, so
        // visLines is 182/11 = 16 lines.
        edX    = f_97735_ + EDITOR_PAD;
        edY    = f_97736_ + TAB_H + TOOLBAR_H + 2;
        edW    = WIN_W - EDITOR_PAD * 2 - 8;
        edH    = WIN_H - TAB_H - TOOLBAR_H - STATUSBAR_H - 4;
        visLines = edH / LINE_H;

        // Init runs again when the window is resized; the open sound plays only the first time.
        if(!openSoundPlayed){openSoundPlayed=true;f_96541_.f_91074_.m_5496_(ModSounds.COMPUTER_OPEN.get(), 1.0f, 1.0f);}
        // Re-read so a reopened or resized screen shows the block entity's current active tab.
        refreshTabState();
    }

    @Override
    public void m_88315_(GuiGraphics gfx, int mx, int my, float pt) {
        // Drawn back to front: window, tabs, toolbar, text, scrollbar, status bar, then the popups
        // last so they cover the editor.
        blinkTick++;
        this.m_280273_(gfx);
        drawWindow(gfx);
        drawTabs(gfx, mx, my);
        drawToolbar(gfx, mx, my);
        drawEditor(gfx);
        drawScrollbar(gfx);
        drawStatusBar(gfx);
        if (showColorPicker) drawColorPicker(gfx, mx, my);
        if (showDbPicker) drawDbPicker(gfx, mx, my);
    }

    private void drawWindow(GuiGraphics gfx) {
        int x=f_97735_, y=f_97736_;
        gfx.m_280509_(x, y, x+WIN_W, y+WIN_H, COL_BG);
        gfx.m_280509_(x, y, x+WIN_W, y+3, 0xFF00FF88);
        gfx.m_280509_(x, y+3, x+WIN_W, y+TAB_H+3, 0xFF0A1020);
        gfx.m_280509_(x, y+TAB_H+3, x+WIN_W, y+TAB_H+TOOLBAR_H+3, COL_TOOLBAR);
        gfx.m_280509_(edX-2,edY-2,edX+edW+10,edY+edH+2, COL_EDITOR);
        gfx.m_280656_(edX-2,edX+edW+9,edY-2,0xFF00FF44);
        gfx.m_280656_(edX-2,edX+edW+9,edY+edH+1,0xFF003322);
        gfx.m_280315_(edX-2,edY-2,edY+edH+1,0xFF00FF44);
        gfx.m_280315_(edX+edW+9,edY-2,edY+edH+1,0xFF003322);
        // Title text drawn a few pixels above the window's top edge, next to the right end.
        gfx.m_280056_(this.f_96547_,"§a■ §fComputer §8v1.0",f_97735_+WIN_W-110,f_97736_-10+3,0xFFFFFF,false);
    }

    private void drawTabs(GuiGraphics gfx, int mx, int my) {
        int ty = f_97736_ + 3;
        int tx = f_97735_ + 2;
        for (int i = 0; i < tabCount; i++) {
            // Tabs are 52 px wide with a 2 px gap, so tab i starts 54·i px from the strip's left;
            // the same formula is reused by the click handler.
            int tx2 = tx + i * (TAB_W + 2);
            boolean active = (i == activeTab);
            boolean hov = isHover(mx, my, tx2, ty, TAB_W, TAB_H);
            int bg = active ? COL_TAB_ACT : hov ? COL_TAB_HOV : COL_TAB_INACT;
            gfx.m_280509_(tx2, ty, tx2 + TAB_W, ty + TAB_H, bg);
            if (active) gfx.m_280656_(tx2, tx2 + TAB_W, ty, 0xFF00FF88);

            String label = f_97732_.blockEntity.getTabLabel(i);
            // Drops trailing characters until the label fits in 36 px, leaving room for the close
            // mark; a single character is never removed.
            while (f_96547_.m_92895_(label) > TAB_W - 16 && label.length() > 1) {
                label = label.substring(0, label.length() - 1);
            }
            gfx.m_280056_(f_96547_, "§f" + label, tx2 + 3, ty + 3, active ? 0xFFFFFF : 0x888888, false);

            // The close mark occupies the tab's last 10 px, an 8 px hit area checked before the
            // tab body on click.
            int cx = tx2 + TAB_W - 10;
            boolean cHov = isHover(mx, my, cx, ty + 2, 8, TAB_H - 4);
            gfx.m_280056_(f_96547_, cHov ? "§c×" : "§8×", cx, ty + 3, 0xFFFFFF, false);
        }
        // A 12 px "+" slot follows the last tab only while fewer than MAX_TABS are open.
        if (tabCount < ComputerBlockEntity.MAX_TABS) {
            int nx = tx + tabCount * (TAB_W + 2);
            boolean hov = isHover(mx, my, nx, ty, 12, TAB_H);
            gfx.m_280509_(nx, ty, nx + 12, ty + TAB_H, hov ? 0xFF224422 : 0xFF112211);
            gfx.m_280056_(f_96547_, "§a+", nx + 6 - f_96547_.m_92895_("§a+") / 2, ty + 3, 0xFFFFFF, false);
        }
    }

    private void drawToolbar(GuiGraphics gfx, int mx, int my) {
        drawFmtBtn(gfx,mx,my,BTN_BOLD,"§lB",fmtBold);
        drawFmtBtn(gfx,mx,my,BTN_ITALIC,"§oI",fmtItalic);
        drawFmtBtn(gfx,mx,my,BTN_UNDERLINE,"§nU",fmtUnderline);
        drawFmtBtn(gfx,mx,my,BTN_STRIKE,"§mS",fmtStrike);
        drawFmtBtn(gfx,mx,my,BTN_OBFUSC,"§kO",fmtObfusc);

        int bx=btnX[BTN_COLOR],by=btnY[BTN_COLOR],bw=btnW[BTN_COLOR],bh=btnH[BTN_COLOR];
        boolean hovC=isHover(mx,my,bx,by,bw,bh);
        gfx.m_280509_(bx,by,bx+bw,by+bh,hovC?0xFF223355:0xFF112244);
        // The inner swatch previews fmtColor; OR-ing in 0xFF000000 forces full opacity in case the
        // stored colour has no alpha.
        gfx.m_280509_(bx+2,by+3,bx+bw-2,by+bh-3,fmtColor|0xFF000000);
        gfx.m_280056_(this.f_96547_,"§7Color",bx+2,by+4,0xAAAAAA,false);

        int px=btnX[BTN_PRINT],py=btnY[BTN_PRINT];
        boolean hovP=isHover(mx,my,px,py,btnW[BTN_PRINT],btnH[BTN_PRINT]);
        gfx.m_280509_(px,py,px+btnW[BTN_PRINT],py+btnH[BTN_PRINT],hovP?0xFF336633:0xFF224422);
        gfx.m_280056_(this.f_96547_,"🖨 Print",px+btnW[BTN_PRINT]/2-f_96547_.m_92895_("🖨 Print")/2,py+4,0x88FF88,false);

        // Database browser button
        int dbx=btnX[BTN_DB],dby=btnY[BTN_DB];
        boolean hovDB=isHover(mx,my,dbx,dby,btnW[BTN_DB],btnH[BTN_DB]);
        gfx.m_280509_(dbx,dby,dbx+btnW[BTN_DB],dby+btnH[BTN_DB],hovDB?0xFF334466:0xFF223355);
        gfx.m_280056_(this.f_96547_,"§bDB",dbx+btnW[BTN_DB]/2-f_96547_.m_92895_("§bDB")/2,dby+4,0xAADDFF,false);

        // Save-to-database button
        int sx=btnX[BTN_SAVE_DB],sy=btnY[BTN_SAVE_DB];
        boolean hovSD=isHover(mx,my,sx,sy,btnW[BTN_SAVE_DB],btnH[BTN_SAVE_DB]);
        gfx.m_280509_(sx,sy,sx+btnW[BTN_SAVE_DB],sy+btnH[BTN_SAVE_DB],hovSD?0xFF446633:0xFF334422);
        gfx.m_280056_(this.f_96547_,"§a↑DB",sx+btnW[BTN_SAVE_DB]/2-f_96547_.m_92895_("§a↑DB")/2,sy+4,0xAAFFAA,false);

        // Two vertical separators, one after the style buttons and one before the right-hand
        // button group.
        gfx.m_280315_(f_97735_+80,f_97736_+TAB_H+4,f_97736_+TAB_H+TOOLBAR_H,0xFF334466);
        gfx.m_280315_(f_97735_+WIN_W-126,f_97736_+TAB_H+4,f_97736_+TAB_H+TOOLBAR_H,0xFF334466);
    }

    private void drawFmtBtn(GuiGraphics gfx,int mx,int my,int btn,String label,boolean active) {
        int bx=btnX[btn],by=btnY[btn],bw=btnW[btn],bh=btnH[btn];
        boolean hov=isHover(mx,my,bx,by,bw,bh);
        // Active state wins over hover, so a toggled button keeps its highlight while the pointer
        // is over it.
        int bg=active?0xFF335588:hov?0xFF223355:0xFF162040;
        gfx.m_280509_(bx,by,bx+bw,by+bh,bg);
        if(active){
            gfx.m_280656_(bx,bx+bw,by,0xFF55AAFF);
            gfx.m_280656_(bx,bx+bw,by+bh-1,0xFF225599);
        }
        gfx.m_280056_(this.f_96547_,label,bx+bw/2-f_96547_.m_92895_(label)/2,by+4,active?0xFFFFFF:0xAAAAAA,false);
    }

    private void drawEditor(GuiGraphics gfx) {
        // The scissor box is given in scaled window pixels with y measured from the bottom, so the
        // editor's bottom edge is multiplied by the scale and subtracted from the value of
        // m_85442_.
        double scale=f_96541_.m_91268_().m_85449_();
        int scissorX=(int)((edX-2)*scale);
        int scissorY=(int)(f_96541_.m_91268_().m_85442_()-(edY+edH+2)*scale);
        int scissorW=(int)((edW+10)*scale);
        int scissorH=(int)((edH+4)*scale);
        RenderSystem.enableScissor(scissorX,scissorY,scissorW,scissorH);

        // Selection is [startLine, startCol, endLine, endCol] in document order, fetched once for
        // all visible lines.
        int[] sel=doc.hasSelection()?doc.getOrderedSelection():null;

        for(int i=0;i<visLines;i++){
            int lineIdx=i+scrollLine;
            // Stops at the end of the document, so a short document leaves the remaining rows
            // empty.
            if(lineIdx>=doc.lineCount()) break;
            int ly=edY+i*LINE_H;

            if(sel!=null){
                int sl=sel[0],sc=sel[1],el=sel[2],ec=sel[3];
                if(lineIdx>=sl&&lineIdx<=el){
                    String lt=doc.getLineText(lineIdx);
                    // The highlight starts at the selection column on the first selected line and
                    // at the left edge otherwise; it ends at the end column on the last line and
                    // at full editor width on lines in between. Columns are clamped to the line
                    // length before measuring.
                    int ssPx=(lineIdx==sl)?f_96547_.m_92895_(lt.substring(0,Math.min(sc,lt.length()))):0;
                    int sePx=(lineIdx==el)?f_96547_.m_92895_(lt.substring(0,Math.min(ec,lt.length()))):edW;
                    gfx.m_280509_(edX+ssPx,ly,edX+sePx,ly+LINE_H,COL_SEL);
                }
            }

            int xOff=edX;
            for(RichTextSegment seg:doc.getLine(lineIdx)){
                int col=seg.color|0xFF000000;
                String styled=seg.bold&&seg.italic?"§l§o"+seg.text:
                        seg.bold?"§l"+seg.text:
                                seg.italic?"§o"+seg.text:
                                        seg.obfuscated?"§k"+seg.text:seg.text;
                gfx.m_280056_(f_96547_,styled,xOff,ly,col,false);
                // Advance is measured on the plain text, so the next segment starts after this
                // one's unstyled width.
                int w=f_96547_.m_92895_(seg.text);
                if(seg.underline)    gfx.m_280656_(xOff,xOff+w,ly+9,col);
                if(seg.strikethrough)gfx.m_280656_(xOff,xOff+w,ly+5,col);
                xOff+=w;
            }

            // The cursor shows for ten draw calls and hides for the next ten, and is placed at the
            // pixel width of the text before cursorCol.
            if(lineIdx==doc.cursorLine&&(blinkTick/10)%2==0){
                String bc=doc.getLineText(lineIdx).substring(0,Math.min(doc.cursorCol,doc.getLineText(lineIdx).length()));
                gfx.m_280315_(edX+f_96547_.m_92895_(bc), ly, ly+LINE_H, COL_CURSOR);
            }
        }
        RenderSystem.disableScissor();
    }

    private void drawScrollbar(GuiGraphics gfx) {
        int sbX=edX+edW+2;
        gfx.m_280509_(sbX,edY,sbX+5,edY+edH,0xFF0A0A20);
        if(doc.lineCount()>visLines){
            // The thumb's height is proportional to the visible share and never under 12 px. For
            // 40 lines: height max(12, 182·16/40) = 72; at scrollLine 12 the fraction is 12/24 =
            // 0.5, so the thumb sits (182-72)·0.5 = 55 px down.
            float frac=(float)scrollLine/Math.max(1,doc.lineCount()-visLines);
            int thumbH=Math.max(12,edH*visLines/doc.lineCount());
            int thumbY=edY+(int)((edH-thumbH)*frac);
            gfx.m_280509_(sbX,thumbY,sbX+5,thumbY+thumbH,COL_SCROLLBAR);
        }
    }

    private void drawStatusBar(GuiGraphics gfx) {
        int sy=f_97736_+WIN_H-STATUSBAR_H;
        gfx.m_280509_(f_97735_,sy,f_97735_+WIN_W,sy+STATUSBAR_H,COL_STATUS);
        // Line, column and tab numbers are shown one-based while stored zero-based.
        String status=String.format("Ln %d, Col %d   |   %d lines   |   Tab %d/%d",
                doc.cursorLine+1, doc.cursorCol+1, doc.lineCount(), activeTab+1, tabCount);
        gfx.m_280056_(f_96547_,status,f_97735_+6,sy+3,0x557755,false);
        gfx.m_280509_(f_97735_+WIN_W-20,sy+3,f_97735_+WIN_W-8,sy+STATUSBAR_H-3,fmtColor|0xFF000000);
    }

    private void drawColorPicker(GuiGraphics gfx,int mx,int my) {
        int cpX=btnX[BTN_COLOR],cpY=btnY[BTN_COLOR]+btnH[BTN_COLOR]+2;
        gfx.m_280509_(cpX-1,cpY-1,cpX+73,cpY+37,0xFF55AAFF);
        gfx.m_280509_(cpX,cpY,cpX+72,cpY+36,0xFF111122);
        for(int i=0;i<16;i++){
            // Swatches are 7×13 px on an 8×16 px grid; index 9 lands at cpX+10, cpY+18, and the
            // click handler repeats this exact formula.
            int cx=cpX+(i%8)*8+2,cy=cpY+(i/8)*16+2;
            gfx.m_280509_(cx,cy,cx+7,cy+13,PALETTE[i]);
            if(isHover(mx,my,cx,cy,7,13))
                gfx.m_280509_(cx-1,cy-1,cx+8,cy+14,0xAAFFFFFF);
        }
    }

    private void drawDbPicker(GuiGraphics gfx, int mx, int my) {
        int px = btnX[BTN_SAVE_DB], py = btnY[BTN_SAVE_DB] + btnH[BTN_SAVE_DB] + 2;
        int pw = 120;
        // Height fits up to six rows, with one row kept for the empty message: 3 databases give
        // 14·3+6 = 48 px, none gives 20 px.
        int ph = PICKER_ENTRY_H * Math.min(PICKER_VISIBLE, Math.max(1, pickerDatabases.size())) + 6;
        gfx.m_280509_(px - 1, py - 1, px + pw + 1, py + ph + 1, 0xFF55AAFF);
        gfx.m_280509_(px, py, px + pw, py + ph, 0xFF111122);

        if (pickerDatabases.isEmpty()) {
            gfx.m_280056_(f_96547_, "§8No accessible databases", px + 3, py + 3, 0x888888, false);
            return;
        }

        for (int i = 0; i < PICKER_VISIBLE; i++) {
            int idx = i + pickerScroll;
            if (idx >= pickerDatabases.size()) break;
            var db = pickerDatabases.get(idx);
            int ey = py + 3 + i * PICKER_ENTRY_H;
            boolean hov = isHover(mx, my, px + 2, ey, pw - 4, PICKER_ENTRY_H - 1);
            gfx.m_280509_(px + 2, ey, px + pw - 2, ey + PICKER_ENTRY_H - 1, hov ? 0xFF224422 : 0xFF0D1A0D);
            // [P] marks entries whose isPublic flag is set, [V] all others.
            String badge = db.isPublic ? "§a[P]" : "§b[V]";
            gfx.m_280056_(f_96547_, badge + " §f" + db.name, px + 4, ey + 2, 0xFFFFFF, false);
        }
    }

    @Override
    public boolean m_6375_(double mx, double my, int button) {
        // Popups are checked first and take every click while open, so a click outside a popup
        // only closes it and never reaches the tabs, toolbar or text.
        int imx=(int)mx, imy=(int)my;

        // Database picker popup
        if (showDbPicker) {
            int px = btnX[BTN_SAVE_DB], py = btnY[BTN_SAVE_DB] + btnH[BTN_SAVE_DB] + 2;
            int pw = 120;
            for (int i = 0; i < PICKER_VISIBLE; i++) {
                int idx = i + pickerScroll;
                if (idx >= pickerDatabases.size()) break;
                int ey = py + 3 + i * PICKER_ENTRY_H;
                if (isHover(imx, imy, px + 2, ey, pw - 4, PICKER_ENTRY_H - 1)) {
                    // Saves to the clicked database by name, then closes the picker.
                    saveToDatabase(pickerDatabases.get(idx).name);
                    showDbPicker = false;
                    return true;
                }
            }
            showDbPicker = false;
            return true;
        }

        // Color picker
        if(showColorPicker){
            int cpX=btnX[BTN_COLOR],cpY=btnY[BTN_COLOR]+btnH[BTN_COLOR]+2;
            for(int i=0;i<16;i++){
                int cx=cpX+(i%8)*8+2,cy=cpY+(i/8)*16+2;
                if(isHover(imx,imy,cx,cy,7,13)){
                    fmtColor=PALETTE[i];
                    // Picking a colour recolours the selection as well as setting the style for
                    // new typing.
                    if(doc.hasSelection())
                        doc.applyFormat(false,null,false,null,false,null,false,null,false,null,true,fmtColor);
                    showColorPicker=false;
                    return true;
                }
            }
            showColorPicker=false;
            return true;
        }

        // Tab bar
        int ty = f_97736_ + 3;
        int tx = f_97735_ + 2;
        for (int i = 0; i < tabCount; i++) {
            int tx2 = tx + i * (TAB_W + 2);
            int cx = tx2 + TAB_W - 10;
            if (isHover(imx, imy, cx, ty + 2, 8, TAB_H - 4)) {
                // The current tab is saved while activeTab still names it; closing then reading
                // tab state replaces doc, so saving afterwards would send the wrong document or
                // index.
                saveCurrentTab();
                // The server is told to close the tab and the local block entity closes it too, so
                // the tab strip updates without waiting for a reply.
                ModNetwork.CHANNEL.sendToServer(new CloseTabPacket(f_97732_.blockEntity.m_58899_(), i));
                f_97732_.blockEntity.closeTab(i);
                refreshTabState();
                scrollLine = 0;
                return true;
            }
            // Tested after the close mark, so a click on the × closes rather than selects the tab.
            if (isHover(imx, imy, tx2, ty, TAB_W, TAB_H)) {
                saveCurrentTab();
                f_97732_.blockEntity.setActiveTab(i);
                refreshTabState();
                scrollLine = 0;
                return true;
            }
        }
        if (tabCount < ComputerBlockEntity.MAX_TABS) {
            int nx = tx + tabCount * (TAB_W + 2);
            if (isHover(imx, imy, nx, ty, 12, TAB_H)) {
                saveCurrentTab();
                f_97732_.blockEntity.newTab();
                refreshTabState();
                scrollLine = 0;
                return true;
            }
        }

        for(int b=0;b<9;b++){
            // Any button whose width is still zero is skipped.
            if(btnW[b]>0&&isHover(imx,imy,btnX[b],btnY[b],btnW[b],btnH[b])){
                handleToolbarBtn(b);
                return true;
            }
        }

        if(isHover(imx,imy,edX,edY,edW,edH)){
            // Row is taken from the vertical offset plus scrollLine and capped at the last line,
            // so clicks below the text land on the final line.
            int lineIdx=Math.min((imy-edY)/LINE_H+scrollLine,doc.lineCount()-1);
            String lt=doc.getLineText(lineIdx);
            // Shift is read straight from GLFW because this mouse callback carries no modifier
            // flags. The anchor is set before the cursor moves, so Shift-click selects from it.
            if(!hasShift()) doc.clearSelection();
            else if(!doc.hasSelection()) doc.startSelection();
            doc.cursorLine=lineIdx;
            doc.cursorCol=pixelToCol(lt,imx-edX);
            // Marks the start of a drag so later motion extends the selection from this point.
            dragging=true;
            return true;
        }
        return false;
    }

    @Override
    public boolean m_7979_(double mx,double my,int button,double dx,double dy){
        if(dragging&&button==0){
            // The first drag step anchors the selection at the cursor placed by the press.
            if(!doc.hasSelection()) doc.startSelection();
            // Row is clamped to the document, so dragging above or below the editor selects up to
            // the first or last line.
            int lineIdx=Math.min(Math.max((int)(my-edY)/LINE_H+scrollLine,0),doc.lineCount()-1);
            doc.cursorLine=lineIdx;
            doc.cursorCol=pixelToCol(doc.getLineText(lineIdx),(int)mx-edX);
            return true;
        }
        return false;
    }

    @Override
    public boolean m_6348_(double mx,double my,int button){
        // Returns false so the release still reaches default handling.
        dragging=false;
        return false;
    }

    @Override
    public boolean m_6050_(double mx,double my,double delta){
        if(showDbPicker){
            // Scrolling moves the picker list while it is open, clamped so the last page of six
            // entries is the furthest it goes; 10 databases allow offsets 0 to 4.
            pickerScroll=Math.max(0,Math.min(pickerScroll-(int)delta,Math.max(0,pickerDatabases.size()-PICKER_VISIBLE)));
            return true;
        }
        // A positive delta scrolls up; the limit is the last line, so the view can scroll until
        // only that line is shown at the top.
        scrollLine=Math.max(0,Math.min(scrollLine-(int)delta,doc.lineCount()-1));
        return true;
    }

    private void handleToolbarBtn(int btn){
        switch(btn){
            // Each style toggle flips the typing style and, if text is selected, sets only that
            // attribute on it; the other attribute slots are passed as unchanged.
            case BTN_BOLD:    fmtBold=!fmtBold;      if(doc.hasSelection()) doc.applyFormat(true,fmtBold,false,null,false,null,false,null,false,null,false,0); break;
            case BTN_ITALIC:  fmtItalic=!fmtItalic;  if(doc.hasSelection()) doc.applyFormat(false,null,true,fmtItalic,false,null,false,null,false,null,false,0); break;
            case BTN_UNDERLINE:fmtUnderline=!fmtUnderline;if(doc.hasSelection())doc.applyFormat(false,null,false,null,true,fmtUnderline,false,null,false,null,false,0);break;
            case BTN_STRIKE:  fmtStrike=!fmtStrike;  if(doc.hasSelection()) doc.applyFormat(false,null,false,null,false,null,true,fmtStrike,false,null,false,0); break;
            case BTN_OBFUSC:  fmtObfusc=!fmtObfusc;  if(doc.hasSelection()) doc.applyFormat(false,null,false,null,false,null,false,null,true,fmtObfusc,false,0); break;
            case BTN_COLOR:   showColorPicker=!showColorPicker; break;
            // Print saves the document with the print flag set and plays the print sound.
            case BTN_PRINT:   sendToServer(true); break;
            case BTN_DB:      openDatabaseBrowser(); break;
            case BTN_SAVE_DB: toggleDbPicker(); break;
        }
    }

    @Override
    public boolean m_7933_(int keyCode,int scanCode,int mods){
        boolean ctrl=(mods&GLFW.GLFW_MOD_CONTROL)!=0;
        boolean shift=(mods&GLFW.GLFW_MOD_SHIFT)!=0;
        // Ctrl combinations are tried first; one not listed here falls through to the plain-key
        // handling below, so Ctrl+arrow reaches moveCursorHoriz with ctrl set.
        if(ctrl){
            switch(keyCode){
                // Select all by placing the anchor at the document start and the cursor after the
                // last character.
                case GLFW.GLFW_KEY_A: doc.selAnchorLine=0;doc.selAnchorCol=0;doc.cursorLine=doc.lineCount()-1;doc.cursorCol=doc.lineLength(doc.cursorLine);return true;
                case GLFW.GLFW_KEY_B: fmtBold=!fmtBold;     if(doc.hasSelection())doc.applyFormat(true,fmtBold,false,null,false,null,false,null,false,null,false,0);return true;
                case GLFW.GLFW_KEY_I: fmtItalic=!fmtItalic; if(doc.hasSelection())doc.applyFormat(false,null,true,fmtItalic,false,null,false,null,false,null,false,0);return true;
                case GLFW.GLFW_KEY_U: fmtUnderline=!fmtUnderline;if(doc.hasSelection())doc.applyFormat(false,null,false,null,true,fmtUnderline,false,null,false,null,false,0);return true;
                case GLFW.GLFW_KEY_P: sendToServer(true);return true;
                // Ctrl+S saves without printing.
                case GLFW.GLFW_KEY_S: sendToServer(false);return true;
                case GLFW.GLFW_KEY_T: { // Ctrl+T = new tab
                    saveCurrentTab();
                    f_97732_.blockEntity.newTab();
                    refreshTabState();
                    scrollLine = 0;
                    return true;
                }
                case GLFW.GLFW_KEY_W: { // Ctrl+W = close tab
                    saveCurrentTab();
                    ModNetwork.CHANNEL.sendToServer(new CloseTabPacket(f_97732_.blockEntity.m_58899_(), activeTab));
                    f_97732_.blockEntity.closeTab(activeTab);
                    refreshTabState();
                    scrollLine = 0;
                    return true;
                }
                default:
                    // Ctrl+1..9 = switch tab
                    if (keyCode >= GLFW.GLFW_KEY_1 && keyCode <= GLFW.GLFW_KEY_9) {
                        int idx = keyCode - GLFW.GLFW_KEY_1;
                        if (idx < tabCount) {
                            saveCurrentTab();
                            f_97732_.blockEntity.setActiveTab(idx);
                            refreshTabState();
                            scrollLine = 0;
                        }
                        return true;
                    }
                    break;
            }
        }
        switch(keyCode){
            // Escape closes through m_7379_, which saves the document before closing.
            case GLFW.GLFW_KEY_ESCAPE:  this.m_7379_();return true;
            case GLFW.GLFW_KEY_ENTER:
            case GLFW.GLFW_KEY_KP_ENTER:
                // Shift+Enter inserts no line break; it only starts a selection if none exists.
                if(shift){if(!doc.hasSelection())doc.startSelection();}
                else{doc.newLine();ensureCursorVisible();}
                return true;
            case GLFW.GLFW_KEY_BACKSPACE:doc.backspace();ensureCursorVisible();return true;
            case GLFW.GLFW_KEY_DELETE:   doc.deleteForward();ensureCursorVisible();return true;
            case GLFW.GLFW_KEY_RIGHT:    moveCursorHoriz(1,shift,ctrl);return true;
            case GLFW.GLFW_KEY_LEFT:     moveCursorHoriz(-1,shift,ctrl);return true;
            case GLFW.GLFW_KEY_DOWN:     moveCursorVert(1,shift);return true;
            case GLFW.GLFW_KEY_UP:       moveCursorVert(-1,shift);return true;
            case GLFW.GLFW_KEY_PAGE_UP:
                // Page moves shift the cursor by one screen of visLines and then clamp its column
                // to the new line.
                if(shift&&!doc.hasSelection())doc.startSelection();else if(!shift)doc.clearSelection();
                doc.cursorLine=Math.max(0,doc.cursorLine-visLines);doc.clampCursor();ensureCursorVisible();return true;
            case GLFW.GLFW_KEY_PAGE_DOWN:
                if(shift&&!doc.hasSelection())doc.startSelection();else if(!shift)doc.clearSelection();
                doc.cursorLine=Math.min(doc.lineCount()-1,doc.cursorLine+visLines);doc.clampCursor();ensureCursorVisible();return true;
            case GLFW.GLFW_KEY_HOME:
                if(shift&&!doc.hasSelection())doc.startSelection();else if(!shift)doc.clearSelection();
                // Ctrl+Home also jumps to the first line and Ctrl+End to the last; without Ctrl
                // they stay on the current line.
                doc.cursorCol=0;if(ctrl)doc.cursorLine=0;ensureCursorVisible();return true;
            case GLFW.GLFW_KEY_END:
                if(shift&&!doc.hasSelection())doc.startSelection();else if(!shift)doc.clearSelection();
                if(ctrl)doc.cursorLine=doc.lineCount()-1;doc.cursorCol=doc.lineLength(doc.cursorLine);ensureCursorVisible();return true;
        }
        return false;
    }

    @Override
    public boolean m_5534_(char c,int mods){
        // Control characters are left to the key handler, which covers Enter, Backspace and the
        // rest.
        if(c<32) return false;
        // An empty segment is used only to carry the current style into insertChar.
        RichTextSegment fmt=new RichTextSegment("",fmtColor,fmtBold,fmtItalic,fmtUnderline,fmtStrike,fmtObfusc);
        doc.insertChar(c,fmt);
        ensureCursorVisible();
        return true;
    }

    private void openDatabaseBrowser() {
        // The current tab is saved first because the browser screen replaces this one.
        saveCurrentTab();
        f_96541_.m_91152_(new DatabaseBrowserScreen(f_97732_.blockEntity.m_58899_()));
    }

    private void toggleDbPicker() {
        showDbPicker = !showDbPicker;
        // Opening clears the old list and resets scrolling before requesting a fresh list, so
        // stale entries are not shown while waiting.
        if (showDbPicker) {
            pickerDatabases.clear();
            pickerScroll = 0;
            ModNetwork.CHANNEL.sendToServer(new RequestDatabaseListPacket(f_97732_.blockEntity.m_58899_()));
        }
    }

    private void saveToDatabase(String dbName) {
        // The first line, cut to 30 characters, becomes the title; "Untitled" is used only for a
        // document with no lines.
        String title = doc.lineCount() > 0 ? doc.getLineText(0) : "Untitled";
        if (title.length() > 30) title = title.substring(0, 30);
        ModNetwork.CHANNEL.sendToServer(new SaveToDatabasePacket(dbName, f_97732_.blockEntity.m_58899_(), doc.toNBT(), title));
    }

    private void saveCurrentTab() {
        String title = doc.lineCount() > 0 ? doc.getLineText(0) : "Untitled";
        if (title.length() > 30) title = title.substring(0, 30);
        // Sends the document for the tab index active at call time, without printing, and without
        // touching lastSaveMs.
        ModNetwork.CHANNEL.sendToServer(new SaveDocumentPacket(f_97732_.blockEntity.m_58899_(), doc.toNBT(), false, title, activeTab));
    }

    private void moveCursorHoriz(int dir,boolean selecting,boolean ctrl){
        if(selecting&&!doc.hasSelection())doc.startSelection();
        else if(!selecting)doc.clearSelection();
        if(dir<0){
            // Left moves one column or, with Ctrl, to the previous word start; at column 0 it
            // wraps to the end of the previous line.
            if(doc.cursorCol>0)doc.cursorCol=ctrl?jumpWordLeft(doc.cursorLine,doc.cursorCol):doc.cursorCol-1;
            else if(doc.cursorLine>0){doc.cursorLine--;doc.cursorCol=doc.lineLength(doc.cursorLine);}
        }else{
            int len=doc.lineLength(doc.cursorLine);
            // Right moves one column or, with Ctrl, past the next word; at line end it wraps to
            // the start of the next line.
            if(doc.cursorCol<len)doc.cursorCol=ctrl?jumpWordRight(doc.cursorLine,doc.cursorCol):doc.cursorCol+1;
            else if(doc.cursorLine<doc.lineCount()-1){doc.cursorLine++;doc.cursorCol=0;}
        }
        ensureCursorVisible();
    }

    private void moveCursorVert(int dir,boolean selecting){
        if(selecting&&!doc.hasSelection())doc.startSelection();
        else if(!selecting)doc.clearSelection();
        // Moves one line and clamps both line and column, so moving down from column 10 onto a
        // 4-character line lands at column 4.
        doc.cursorLine=Math.max(0,Math.min(doc.cursorLine+dir,doc.lineCount()-1));
        doc.clampCursor();ensureCursorVisible();
    }

    private int jumpWordLeft(int line,int col){
        String t=doc.getLineText(line);
        // Steps back to just after the previous space. In "foo bar" from column 7 it returns 4;
        // from column 4 it scans back to 0.
        int i=col-1;while(i>0&&t.charAt(i-1)!=' ')i--;return i;
    }

    private int jumpWordRight(int line,int col){
        String t=doc.getLineText(line);
        // Skips to the next space and then one past it, so "foo bar" from column 0 returns 4; with
        // no space left it stops at the line end.
        int i=col;while(i<t.length()&&t.charAt(i)!=' ')i++;
        if(i<t.length())i++;return i;
    }

    private void ensureCursorVisible(){
        if(doc.cursorLine<scrollLine)scrollLine=doc.cursorLine;
        if(doc.cursorLine>=scrollLine+visLines)scrollLine=doc.cursorLine-visLines+1;
        scrollLine=Math.max(0,scrollLine);
    }

    private int pixelToCol(String lineText,int px){
        int best=0;
        // Returns the largest column whose prefix width fits within px, stopping at the first
        // prefix that does not; a click left of the text gives 0, one past the end gives the line
        // length.
        for(int i=0;i<=lineText.length();i++){
            if(f_96547_.m_92895_(lineText.substring(0,i))<=px)best=i;
            else break;
        }
        return best;
    }

    private boolean hasShift(){
        long win=f_96541_.m_91268_().m_85439_();
        return GLFW.glfwGetKey(win,GLFW.GLFW_KEY_LEFT_SHIFT)==GLFW.GLFW_PRESS
                ||GLFW.glfwGetKey(win,GLFW.GLFW_KEY_RIGHT_SHIFT)==GLFW.GLFW_PRESS;
    }

    private boolean isHover(int mx,int my,int x,int y,int w,int h){
        // The rectangle includes its left and top edges and excludes its right and bottom edges.
        return mx>=x&&mx<x+w&&my>=y&&my<y+h;
    }

    @Override
    public void m_7379_(){
        // The document is saved and the close sound played before the parent's close runs.
        sendToServer(false);
        f_96541_.f_91074_.m_5496_(ModSounds.COMPUTER_CLOSE.get(),1.0f,1.0f);
        super.m_7379_();
    }

    private void sendToServer(boolean print){
        String title=doc.lineCount()>0?doc.getLineText(0):"Untitled";
        if(title.length()>30)title=title.substring(0,30);
        ModNetwork.CHANNEL.sendToServer(new SaveDocumentPacket(f_97732_.blockEntity.m_58899_(),doc.toNBT(),print,title,activeTab));
        // Records the time of this save.
        lastSaveMs=System.currentTimeMillis();
        // Only printing plays a sound here; plain saves are silent.
        if(print)f_96541_.f_91074_.m_5496_(ModSounds.PAPER_PRINT.get(),1.0f,1.0f);
    }

    @Override
    protected void m_7286_(GuiGraphics gfx,float partialTick,int mx,int my){}

    @Override
    public boolean m_7043_(){return false;}
}
