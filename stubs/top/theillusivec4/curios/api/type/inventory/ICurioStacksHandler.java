// Stand-in for Curios 5 (1.20.1): top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler, one slot group.
package top.theillusivec4.curios.api.type.inventory;

public interface ICurioStacksHandler {
    IDynamicStackHandler getStacks();
}
