/*
 * Binds a registry and a fixed attribute set into a one-argument function, so each applied string
 * key becomes a call to getWithAttributes with the same attributes.
 */
package io.opentelemetry.sdk.internal;

import io.opentelemetry.api.common.Attributes;

import j$.util.function.Function;
import j$.util.function.Function$_CC;

/**
 * Function used by {@link ComponentRegistry#get}; it holds attributes and hands the applied key to
 * the registry.
 */
public final class ComponentRegistryGetWithAttributesFunction implements j$.util.function.Function {
  public final ComponentRegistry registry;
  public final Attributes attributes;

  public ComponentRegistryGetWithAttributesFunction(
      ComponentRegistry registry, Attributes attributes) {
    this.registry = registry;
    this.attributes = attributes;
  }

  @Override
  public Function andThen(Function function) {
    return Function$_CC.$default$andThen(this, function);
  }

  @Override
  public final Object apply(Object key) {
    // A non-String key fails here with ClassCastException before the registry is called; a null
    // key is passed on as null.
    return registry.getWithAttributes(attributes, (String) key);
  }

  @Override
  public Function compose(Function function) {
    return Function$_CC.$default$compose(this, function);
  }
}
