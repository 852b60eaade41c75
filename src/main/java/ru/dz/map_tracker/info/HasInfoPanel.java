package ru.dz.map_tracker.info;

import ru.dz.map_tracker.map.MapFrame;

/**
 * Позволяет отобразить информацию об объекте на
 * информационной панели.
 * 
 */
public interface HasInfoPanel 
{
	/**
	 * @param mf
	 * @return info panel to be shown in the right side
	 */
	AbstractInfoPanel getInfoPanel(MapFrame mf);

	/**
	 * Current object is now being selected?
	 * 
	 * @param current
	 */
	void setCurrent(boolean current);

	/**
	 * Current object is now being selected?
	 */
	boolean isCurrent();

}
