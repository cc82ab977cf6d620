/*
 * Stateless adapter that turns a string key into a call to ComponentRegistry.nameIdEntry; it holds
 * no fields, so one shared instance serves every caller.
 */
package io.opentelemetry.sdk.internal;

import j$.util.function.Function;
import j$.util.function.Function$_CC;

/** Stateless function used by {@link ComponentRegistry#get}; it maps a key to a registry entry. */
public final class ComponentRegistryNameIdFunction implements j$.util.function.Function {
  public static final ComponentRegistryNameIdFunction INSTANCE =
      new ComponentRegistryNameIdFunction();

  /**
   * The private constructor keeps INSTANCE as the only instance.
   */
  private ComponentRegistryNameIdFunction() {}

  @Override
  public Function andThen(Function function) {
    return Function$_CC.$default$andThen(this, function);
  }

  @Override
  public final Object apply(Object key) {
    // A non-String key throws ClassCastException here.
    return ComponentRegistry.nameIdEntry((String) key);
  }

  @Override
  public Function compose(Function function) {
    return Function$_CC.$default$compose(this, function);
  }
}
