package com.bratavik.android.truck.manager.index;

import com.bratavik.android.truck.manager.geo.Bounds;
import com.bratavik.android.truck.manager.geo.WorldPoint;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 四叉树结构
 */
public class QuadTree<T extends QuadTree.Item> {
	/**
	 * 子节点数量
	 */
	private static final int CHILD_COUNT = 4;
	/**
	 * 西北子节点
	 */
	private static final int NORTH_WEST = 0;
	/**
	 * 东北子节点
	 */
	private static final int NORTH_EAST = 1;
	/**
	 * 西南子节点
	 */
	private static final int SOUTH_WEST = 2;
	/**
	 * 东南子节点
	 */
	private static final int SOUTH_EAST = 3;
	
	/**
	 * 节点的最大对象数量上限
	 */
	private static final int MAX_ITEMS = 50;
	/**
	 * 节点的树最大深度上限
	 */
	private static final int MAX_DEPTH = 40;

	// QuadTree的节点数据子对象
	private List<T> items;
	// QuadTree的节点区域
	private final Bounds bounds;
	// QuadTree的子节点
	private List<QuadTree<T>> children = null;
	// QuadTree的深度
	private final int depth;

	/**
	 * 实例化四叉树
	 * @param minX X轴最小值
	 * @param maxX X轴最大值
	 * @param minY Y轴最小值
	 * @param maxY Y轴最大值
	 */
	public QuadTree(double minX, double maxX, double minY, double maxY) {
		// Argument order is minX, maxX, minY, maxY, the same as in Bounds.
		this(new Bounds(minX, maxX, minY, maxY));
	}
	
	/**
	 * 实例化四叉树  
	 * @param bounds 四叉树的存放区域
	 */
	public QuadTree(Bounds bounds) {
		this(bounds, 0);
	}

	/**
	 * 实例化四叉树
	 * @param minX X轴最小值
	 * @param maxX X轴最大值
	 * @param minY Y轴最小值
	 * @param maxY Y轴最大值
	 * @param depth 四叉树的深度
	 */
	private QuadTree(double minX, double maxX, double minY, double maxY, int depth) {
		this(new Bounds(minX, maxX, minY, maxY), depth);
	}

	private QuadTree(Bounds bounds, int depth) {
		this.bounds = bounds;
		this.depth = depth;
	}

	/**
	 * 添加对象到四叉树
	 * @param x X轴坐标
	 * @param y Y轴坐标
	 * @param item 添加的对象内容
	 */
	private void insertAt(double x, double y, T item) {
		// 如果存在子树，添加其子树种
		if (this.children != null) {
			// Smaller y goes to the north children, matching SphericalMercator. A point exactly on
			// a center line goes to the east or south child, which matches that child's inclusive
			// min edge.
			if (y < bounds.centerY) {
				if (x < bounds.centerX) {
					this.children.get(NORTH_WEST).insertAt(x, y, item);
				} else {
					this.children.get(NORTH_EAST).insertAt(x, y, item);
				}
			} else {
				if (x < bounds.centerX) {
					this.children.get(SOUTH_WEST).insertAt(x, y, item);
				} else {
					this.children.get(SOUTH_EAST).insertAt(x, y, item);
				}
			}
			return;
		}
		
		// 不存在子树，添加到当前四叉树对象中
		if (this.items == null) {
			this.items = new ArrayList<T>();
		}

		this.items.add(item);

		// 如果对象数量大于，最大数量，则执行分裂子树
		if (this.items.size() > MAX_ITEMS && depth < MAX_DEPTH) {
			subdivide();
		}
	}

	/**
	 * 通过x和y坐标移除子项
	 * @param x X轴坐标
	 * @param y Y轴坐标
	 * @param item 移除的子项
	 */
	private boolean removeAt(double x, double y, T item) {
		// 存在分支树则移除分支树中的数据
		if (children != null) {
			if (y < bounds.centerY) {
				if (x < bounds.centerX) {
					return children.get(NORTH_WEST).removeAt(x, y, item);
				} else {
					return children.get(NORTH_EAST).removeAt(x, y, item);
				}
			} else {
				if (x < bounds.centerX) {
					return children.get(SOUTH_WEST).removeAt(x, y, item);
				} else {
					return children.get(SOUTH_EAST).removeAt(x, y, item);
				}
			}
		}
	
		// 不存在分支树则移除当前对象列表
		return items != null && items.remove(item);
	}
	
	/**
	 * 收集tree中的数据
	 * @param area tree存放的区域
	 * @param results tree中相交区域的所有数据
	 */
	private void collectInto(Bounds area, Collection<T> results) {
		// 数据区域与tree存放区域不相交则直接返回
		if (!bounds.intersects(area)) {
			return;
		}
		
		// 存在分支则向分支中添加数据
		if (children != null) {
			for (QuadTree<T> quad : children) {
				quad.collectInto(area, results);
			}
			
		} else if (items != null) {
			// 数据区域和tree为包含关系，则直接添加所有数据
			if (area.containsBounds(bounds)) {
				results.addAll(items);
				
			} else {
				// 添加区域范围内的数据
				for (T item : items) {
					if (area.containsPoint(item.getPoint())) {
						results.add(item);
					}
				}
			}
		}
	}

	/**
	 * tree节点的数据已满，对当前tree节点执行分支树，并重新设置原有的数据
	 */
	private void subdivide() {
		// 初始化分曾节点
		children = new ArrayList<QuadTree<T>>(CHILD_COUNT);
		children.add(new QuadTree<T>(bounds.minX, bounds.centerX, bounds.minY, bounds.centerY, depth + 1));
		children.add(new QuadTree<T>(bounds.centerX, bounds.maxX, bounds.minY, bounds.centerY, depth + 1));
		children.add(new QuadTree<T>(bounds.minX, bounds.centerX, bounds.centerY, bounds.maxY, depth + 1));
		children.add(new QuadTree<T>(bounds.centerX, bounds.maxX, bounds.centerY, bounds.maxY, depth + 1));

		// 增加子树，并删除tree节点中的数据
		List<T> oldItems = items;
		// The node must look empty before reinsertion. Because children is already set, insertAt
		// routes every old item into a child. A child may split again if all items land in it.
		this.items = null;

		// 重新设置数据
		for (T item : oldItems) {
			insertAt(item.getPoint().x, item.getPoint().y, item);
		}
	}
	
	/**
	 * 向当前tree对象添加节点数据
	 * @param item 添加的数据
	 */
	public void insert(T item) {
		WorldPoint point = item.getPoint();
		// A point outside the bounds is dropped silently. A point on maxX or maxY is accepted.
		if (bounds.contains(point.x, point.y)) {
			insertAt(point.x, point.y, item);
		}
	}

	/**
	 * 清除所有数据
	 */
	public void clear() {
		children = null;
		if (items != null) {
			items.clear();
		}
	}
	
	/**
	 * 移除当前的tree数据
	 * @param item 需要移除的数据
	 */
	public boolean remove(T item) {
		WorldPoint point = item.getPoint();
		if (bounds.contains(point.x, point.y)) {
			return removeAt(point.x, point.y, item);
		}
		return false;
	}

	/**
	 * 获取查找区域范围的数据
	 * @param searchBounds 查找区域
	 */
	public Collection<T> search(Bounds searchBounds) {
		// Each call returns a new list, ordered by child index: NW, NE, SW, SE.
		ArrayList<T> contained = new ArrayList<T>();
		collectInto(searchBounds, contained);
		return contained;
	}


	/**
	 * 四叉树的基础接口
	 */
	public interface Item {
		/**
		 * Returns this item's point
		 */
		WorldPoint getPoint();
	}

}
