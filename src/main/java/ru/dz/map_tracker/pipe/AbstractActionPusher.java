package ru.dz.map_tracker.pipe;

import ru.dz.map_tracker.api.pojo.OperatorAction;

/**
 * Класс, представляющий собой приёмник {@link OperatorAction}.
 * Что-то обязано быть сделано с каждой такой командой - выполнено,
 * отправлено или даже проигнорировано, если не подходит.
 */
public abstract class AbstractActionPusher extends AbstractPusher<OperatorAction> {
}
