// Stand-in for Fabric Loader's Knot: loads the game through Mixin with the mod's mixins and starts its entrypoints.
package net.fabricmc.loader;

import com.google.gson.Gson;
import java.io.*;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.*;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.launch.platform.container.*;
import org.spongepowered.asm.mixin.*;
import org.spongepowered.asm.mixin.transformer.*;
import org.spongepowered.asm.service.*;

public final class Knot extends MixinServiceAbstract
    implements IClassProvider, IClassBytecodeProvider, IMixinServiceBootstrap, IGlobalPropertyService {
  private static final ClassLoader PARENT = Knot.class.getClassLoader();
  private static IMixinTransformer transformer;
  private final Map<IPropertyKey, Object> properties = new HashMap<>();

  public static void main(String[] args) throws Exception {
    MixinBootstrap.init();
    MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
    Map<?, ?> mod;
    // Reads only the first fabric.mod.json on the class path; Fabric Loader discovers every mod
    // and reads each one's metadata.
    try (InputStream in = PARENT.getResourceAsStream("fabric.mod.json")) {
      mod = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Map.class);
    }
    for (Object config : (List<?>) mod.get("mixins")) {
      Mixins.addConfiguration((String) config);
    }
    Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
    gotoPhase.setAccessible(true);
    gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
    gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);

    ClassLoader game = new ClassLoader(PARENT) {
      @Override
      protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        synchronized (getClassLoadingLock(name)) {
          Class<?> loaded = findLoadedClass(name);
          if (loaded != null) {
            return loaded;
          }
          if (name.startsWith("java.") || name.startsWith("org.spongepowered.") || name.startsWith("org.objectweb.")
              || name.equals(Knot.class.getName())) {
            return super.loadClass(name, resolve);
          }
          try (InputStream in = PARENT.getResourceAsStream(name.replace('.', '/') + ".class")) {
            if (in == null) {
              return super.loadClass(name, resolve);
            }
            byte[] bytes = transformer.transformClassBytes(name, name, in.readAllBytes());
            return defineClass(name, bytes, 0, bytes.length);
          } catch (IOException e) {
            throw new ClassNotFoundException(name, e);
          }
        }
      }
    };
    Thread.currentThread().setContextClassLoader(game);
    Map<?, ?> entrypoints = (Map<?, ?>) mod.get("entrypoints");
    for (String[] side : new String[][] {{"main", "onInitialize"}, {"client", "onInitializeClient"}}) {
      // A missing "main" or "client" list throws NullPointerException here, while Fabric Loader
      // treats an absent entrypoint list as empty.
      for (Object entrypoint : (List<?>) entrypoints.get(side[0])) {
        Class<?> type = game.loadClass((String) entrypoint);
        // Entrypoints run here, before the game's main starts; Fabric Loader calls them from
        // inside the game's own startup instead.
        type.getMethod(side[1]).invoke(type.getConstructor().newInstance());
      }
    }
    game.loadClass("net.minecraft.client.main.Main").getMethod("main", String[].class).invoke(null, (Object) args);
  }

  @Override
  public void offer(IMixinInternal internal) {
    if (internal instanceof IMixinTransformerFactory) {
      transformer = ((IMixinTransformerFactory) internal).createTransformer();
    }
    super.offer(internal);
  }

  @Override
  public String getName() {
    return "Knot";
  }

  @Override
  public boolean isValid() {
    return true;
  }

  @Override
  public IClassProvider getClassProvider() {
    return this;
  }

  @Override
  public IClassBytecodeProvider getBytecodeProvider() {
    return this;
  }

  @Override
  public ITransformerProvider getTransformerProvider() {
    return null;
  }

  @Override
  public IClassTracker getClassTracker() {
    return null;
  }

  @Override
  public IMixinAuditTrail getAuditTrail() {
    return null;
  }

  @Override
  public Collection<String> getPlatformAgents() {
    return List.of();
  }

  @Override
  public IContainerHandle getPrimaryContainer() {
    return new ContainerHandleVirtual(getName());
  }

  @Override
  public InputStream getResourceAsStream(String name) {
    return PARENT.getResourceAsStream(name);
  }

  @Override
  public URL[] getClassPath() {
    return new URL[0];
  }

  @Override
  public Class<?> findClass(String name) throws ClassNotFoundException {
    return Class.forName(name, true, PARENT);
  }

  @Override
  public Class<?> findClass(String name, boolean initialize) throws ClassNotFoundException {
    return Class.forName(name, initialize, PARENT);
  }

  @Override
  public Class<?> findAgentClass(String name, boolean initialize) throws ClassNotFoundException {
    return Class.forName(name, initialize, PARENT);
  }

  @Override
  public ClassNode getClassNode(String name) throws ClassNotFoundException, IOException {
    return getClassNode(name, true);
  }

  @Override
  public ClassNode getClassNode(String name, boolean runTransformers) throws ClassNotFoundException, IOException {
    return getClassNode(name, runTransformers, 0);
  }

  /**
   * The runTransformers flag is ignored and untransformed bytes are read; Fabric Loader's service
   * passes it on when fetching class bytes.
   */
  @Override
  public ClassNode getClassNode(String name, boolean runTransformers, int readerFlags)
      throws ClassNotFoundException, IOException {
    try (InputStream in = PARENT.getResourceAsStream(name.replace('.', '/') + ".class")) {
      if (in == null) {
        throw new ClassNotFoundException(name);
      }
      ClassNode node = new ClassNode();
      new ClassReader(in).accept(node, readerFlags);
      return node;
    }
  }

  @Override
  public String getServiceClassName() {
    return Knot.class.getName();
  }

  @Override
  public void bootstrap() {
  }

  @Override
  public IPropertyKey resolveKey(String name) {
    return new Key(name);
  }

  @Override
  @SuppressWarnings("unchecked")
  public <T> T getProperty(IPropertyKey key) {
    return (T) properties.get(key);
  }

  @Override
  public void setProperty(IPropertyKey key, Object value) {
    properties.put(key, value);
  }

  @Override
  @SuppressWarnings("unchecked")
  public <T> T getProperty(IPropertyKey key, T defaultValue) {
    return (T) properties.getOrDefault(key, defaultValue);
  }

  @Override
  public String getPropertyString(IPropertyKey key, String defaultValue) {
    Object value = properties.get(key);
    return value == null ? defaultValue : value.toString();
  }

  private record Key(String name) implements IPropertyKey {
  }
}
