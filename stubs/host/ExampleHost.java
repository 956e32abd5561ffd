// Example host: does the game's part of starting this mod, for runs and tests. Not part of the mod, and not the game:
// it loads the mod as Forge does, opens a world folder with a server level, a client level and one player, runs each
// line typed on standard input as a server console command (permission 4), and saves the world when input ends.
package host;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URISyntaxException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestion;

import io.netty.buffer.Unpooled;
import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;

public final class ExampleHost {
    public static final IEventBus MOD_BUS = new EventBus();
    public static final IEventBus GAME_BUS = new EventBus();
    public static final CommandDispatcher<CommandSourceStack> COMMANDS = new CommandDispatcher<>();
    /** Each creative tab's items, the game's own two tabs and the mod's. */
    public static final Map<ResourceKey<CreativeModeTab>, List<ItemStack>> TAB_CONTENTS = new LinkedHashMap<>();
    private static boolean booted;

    public final MinecraftServer server;
    public final ServerPlayer serverPlayer;
    public final Player clientPlayer;
    public final Minecraft minecraft;

    private ExampleHost(Path worldFolder) {
        server = new MinecraftServer(worldFolder);
        serverPlayer = new ServerPlayer(server, server.m_129783_(), "Dev");
        server.players.add(serverPlayer);
        clientPlayer = new Player(new Level(true), "Dev");
        minecraft = new Minecraft(server, clientPlayer.m_9236_(), clientPlayer);
        setCreative(true);
    }

    /** Loads the mod, once per JVM, as Forge does at the game's start. */
    public static synchronized void boot() {
        if (booted) return;
        booted = true;
        List<Class<?>> classes = modClasses();
        FMLJavaModLoadingContext.setCurrent(new FMLJavaModLoadingContext(MOD_BUS));
        for (Class<?> c : classes) {
            if (!c.isAnnotationPresent(Mod.class)) continue;
            try {
                c.getConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot construct " + c, e);
            }
        }
        for (ResourceKey<? extends Registry<?>> key : ForgeRegistries.ORDER) {
            MOD_BUS.post(new RegisterEvent(key, BuiltInRegistries.registry((ResourceKey) key)));
        }
        MOD_BUS.post(new FMLCommonSetupEvent());
        MOD_BUS.post(new FMLClientSetupEvent());

        Registry<CreativeModeTab> tabs = BuiltInRegistries.registry(Registries.f_279569_);
        List<ResourceKey<CreativeModeTab>> keys = new ArrayList<>(List.of(CreativeModeTabs.f_257028_, CreativeModeTabs.f_256869_));
        tabs.entries().keySet().forEach(id -> keys.add(ResourceKey.create(Registries.f_279569_, id)));
        for (ResourceKey<CreativeModeTab> key : keys) {
            CreativeModeTab tab = tabs.get(key.m_135782_());
            List<ItemStack> items = tab == null ? new ArrayList<>() : tab.buildContents();
            MOD_BUS.post(new BuildCreativeModeTabContentsEvent(key, items));
            TAB_CONTENTS.put(key, items);
        }

        for (Class<?> c : classes) {
            // Forge puts a subscriber whose bus is MOD on the mod bus and skips one made for the
            // other dist; here every subscriber goes on GAME_BUS, after all mod-bus events were
            // posted.
            if (c.isAnnotationPresent(Mod.EventBusSubscriber.class)) GAME_BUS.register(c);
        }
        GAME_BUS.post(new RegisterCommandsEvent(COMMANDS));
    }

    /** The classes of the mod file: the folder that holds META-INF/mods.toml. */
    private static List<Class<?>> modClasses() {
        try {
            Path root = Path.of(ExampleHost.class.getClassLoader().getResource("META-INF/mods.toml").toURI()).getParent().getParent();
            try (Stream<Path> files = Files.walk(root)) {
                List<Class<?>> classes = new ArrayList<>();
                for (Path f : files.filter(p -> p.toString().endsWith(".class")).toList()) {
                    String name = root.relativize(f).toString().replace('/', '.').replaceAll("\\.class$", "");
                    classes.add(Class.forName(name, false, ExampleHost.class.getClassLoader()));
                }
                return classes;
            }
        } catch (IOException | URISyntaxException | ClassNotFoundException e) {
            throw new IllegalStateException("Cannot read the mod file", e);
        }
    }

    /** Boots the mod if needed and opens a world folder, with one player on both sides. */
    public static ExampleHost open(Path worldFolder) {
        boot();
        return new ExampleHost(worldFolder);
    }

    public void setCreative(boolean creative) {
        serverPlayer.setCreative(creative);
        clientPlayer.setCreative(creative);
    }

    public void setSneaking(boolean sneaking) {
        serverPlayer.m_20260_(sneaking);
        clientPlayer.m_20260_(sneaking);
    }

    /** Puts the stack in the player's main hand on the server, and a copy of it on the client, as inventory sync does. */
    public void hold(ItemStack stack) {
        serverPlayer.m_21008_(InteractionHand.MAIN_HAND, stack);
        // Only the item and its tag reach the client copy; the game's sync also sends the count.
        ItemStack copy = stack.m_41619_() ? stack : new ItemStack(stack.m_41720_());
        if (stack.m_41783_() != null) copy.m_41751_(new FriendlyByteBuf(Unpooled.buffer()).m_130079_(stack.m_41783_()).m_130260_());
        clientPlayer.m_21008_(InteractionHand.MAIN_HAND, copy);
    }

    /** Places a block on both sides; the client's block entity is loaded from the server's update tag. */
    public void place(BlockPos pos, Block block) {
        server.m_129783_().setBlock(pos, block.m_49966_());
        clientPlayer.m_9236_().setBlock(pos, block.m_49966_());
        BlockEntity serverBlockEntity = server.m_129783_().m_7702_(pos);
        if (serverBlockEntity != null) clientPlayer.m_9236_().m_7702_(pos).m_142466_(serverBlockEntity.m_5995_());
    }

    /** Right-clicks the block with what the player holds: client side, then server side; the server's result. */
    public InteractionResult rightClickBlock(BlockPos pos) {
        useOn(clientPlayer, pos);
        return useOn(serverPlayer, pos);
    }

    /** Right-clicks the air with what the player holds: client side, then server side; the server's result. */
    public InteractionResult rightClickAir() {
        useItem(clientPlayer);
        return useItem(serverPlayer);
    }

    private static InteractionResult useOn(Player player, BlockPos pos) {
        Level level = player.m_9236_();
        ItemStack held = player.m_21120_(InteractionHand.MAIN_HAND);
        BlockHitResult hit = new BlockHitResult(pos);
        InteractionResult result = InteractionResult.PASS;
        // The game skips the block when the sneaking player holds anything in either hand, and
        // then tries the off hand too; here only the main hand counts.
        if (!player.m_6144_() || held.m_41619_()) {
            BlockState state = level.m_8055_(pos);
            result = state.m_60734_().m_6227_(state, level, pos, player, InteractionHand.MAIN_HAND, hit);
        }
        if (result == InteractionResult.PASS && !held.m_41619_()) {
            result = held.m_41720_().m_6225_(new UseOnContext(player, InteractionHand.MAIN_HAND, hit));
        }
        return result == InteractionResult.PASS ? useItem(player) : result;
    }

    private static InteractionResult useItem(Player player) {
        ItemStack held = player.m_21120_(InteractionHand.MAIN_HAND);
        if (held.m_41619_()) return InteractionResult.PASS;
        return held.m_41720_().m_7203_(player.m_9236_(), player, InteractionHand.MAIN_HAND).result();
    }

    /** Draws the client's current screen once and returns what was drawn. */
    public GuiGraphics render(int mouseX, int mouseY) {
        GuiGraphics gfx = new GuiGraphics();
        minecraft.f_91080_.m_88315_(gfx, mouseX, mouseY, 0f);
        return gfx;
    }

    /** Runs a console command with permission 4 and returns its replies, without formatting codes. */
    public List<String> command(String line) {
        List<String> replies = new ArrayList<>();
        CommandSourceStack source = new CommandSourceStack(server, 4, c -> replies.add(ChatFormatting.m_126649_(c.getString())));
        try {
            COMMANDS.execute(line.startsWith("/") ? line.substring(1) : line, source);
        } catch (CommandSyntaxException e) {
            replies.add(e.getMessage());
        }
        return replies;
    }

    /** The completions the console offers for a partly typed command. */
    public List<String> suggest(String partial) {
        CommandSourceStack source = new CommandSourceStack(server, 4, c -> { });
        return COMMANDS.getCompletionSuggestions(partial, source).join().getList().stream().map(Suggestion::getText).toList();
    }

    public static void main(String[] args) throws IOException {
        ExampleHost host = open(Path.of(args.length > 0 ? args[0] : "run/world"));
        System.out.println("World " + (args.length > 0 ? args[0] : "run/world") + " open; type commands such as: ccdb list");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            if (!line.isBlank()) host.command(line.trim()).forEach(System.out::println);
        }
        host.server.save();
        System.out.println("World saved.");
    }
}
