/*
 * Keeps one of the shared radar lists in step with radars received from the master copy. It looks
 * radars up by id and adds ones not yet listed, marking each as a non-master copy.
 */
package ru.dz.map_tracker.api.replicant;

import java.util.List;

import ru.dz.map_tracker.GlobalState;
import ru.dz.map_tracker.api.pojo.RadarId;
import ru.dz.map_tracker.map.MapFrame;
import ru.dz.map_tracker.radar.AbstractRadar;

public class AbstractRadarUpdater<T extends AbstractRadar> {
  
  private final List<T> list;
  
  public AbstractRadarUpdater(List<T> list) {
    this.list = list;
  }

  public T getRadar(RadarId id) {
    // Linear search by equals on the radar id; null means no listed radar has this id.
    for(T s : getList()) if(s.getRadarId().equals(id)) return s;
    return null;
  }

  public void createOrUpdate(T so) {
    so.setMasterMode(false);
    // A radar whose id is already listed is not added again.
    if( getRadar(so.getRadarId()) != null) {
      System.out.println("Update not impl");
      return;
    }
    
    getList().add(so);
    // The main window lists the radars it read from these lists at its last reload
    MapFrame mf = GlobalState.getMf();
    if( mf != null ) mf.reload();
  }

  private List<T> getList() {
    return list;
  }

}
